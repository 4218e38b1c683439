/*
 * Exception is an immutable interval with one extra flag, annually, which clone and equals both
 * take into account. It inherits hashCode from Interval, which stays consistent because equal
 * exceptions share start, end and value.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

public class Exception extends Interval
{
  private final boolean annually;

  public Exception(boolean annually, long startTime, long endTime, Object value)
  {
    super(startTime, endTime, value);
    this.annually = annually;
  }

  public boolean isAnnually()
  {
    return annually;
  }

  @Override
  public Object clone()
  {
    return new Exception(annually, start, end, value);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o instanceof Exception)
    {
      Exception interval = (Exception) o;
      // Two exceptions differ if the flag, the start, the end or the value differs. Values are
      // compared null-safely with Objects.equals.
      if ((interval.annually != annually) || (interval.start != start) || (interval.end != end) || (!java.util.Objects.equals(interval.value, value)))
      {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public String toString()
  {
    return String.format("Interval [annually: %b, start: %d, end: %d, value: %s]", annually, start, end, String.valueOf(value));
  }
}
