/*
 * Interval is an immutable start, end and value triple, with value equality and a matching hash,
 * used by the schedule classes.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

public class Interval implements Cloneable
{
  protected final long start;
  protected final long end;
  protected final Object value;

  public Interval(long startTime, long endTime, Object value)
  {
    this.start = startTime;
    this.end = endTime;
    this.value = value;
  }

  public long getStart()
  {
    return start;
  }

  public long getEnd()
  {
    return end;
  }

  public Object getValue()
  {
    return value;
  }

  /**
   * The clone keeps the same value reference as the original; only the interval object itself is
   * new.
   */
  @Override
  public Object clone()
  {
    return new Interval(start, end, value);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o instanceof Interval)
    {
      Interval interval = (Interval) o;
      // Equal when start, end and value all match. Values may be null.
      if ((interval.start != start) || (interval.end != end)
          || (interval.value == null ? value != null : !interval.value.equals(value)))
      {
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Each long is folded to an int by XOR-ing its high and low 32 bits, and the parts are combined
   * with factor 31. A null value adds 0, so equal intervals always hash alike.
   */
  @Override
  public int hashCode()
  {
    int result = (int) (start ^ (start >>> 32));
    result = 31 * result + (int) (end ^ (end >>> 32));
    result = 31 * result + (value == null ? 0 : value.hashCode());
    return result;
  }

  @Override
  public String toString()
  {
    return String.format("Interval [start: %d, end: %d, value: %s]", start, end, String.valueOf(value));
  }
}
