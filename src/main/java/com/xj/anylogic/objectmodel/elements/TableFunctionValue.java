/*
 * Holds one argument/value point of a table function. It exposes both parts as indexed fields 0
 * and 1 and orders points by argument.
 */
package com.xj.anylogic.objectmodel.elements;

public class TableFunctionValue
    implements IFieldList, Cloneable, Comparable<TableFunctionValue> {
  private Double argument;
  private Double value;

  /**
   * Either part may be null. equals and hashCode accept null, but compareTo unboxes the argument.
   */
  public TableFunctionValue(Double argument, Double value)
  {
    this.argument = argument;
    this.value = value;
  }

  /**
   * @return the argument
   */
  public Double getArgument() {
    return argument;
  }

  public void setArgument(Double argument) {
    this.argument = argument;
  }

  /**
   * @return the value
   */
  public Double getValue() {
    return value;
  }

  public void setValue(Double value) {
    this.value = value;
  }

  @Override
  public TableFunctionValue clone() {
    return new TableFunctionValue(argument, value);
  }

  @Override
  public int getFieldCount() {
    return 2;
  }

  @Override
  public Object getFieldValue(int index) {
    switch (index) {
      case 0:
        return getArgument();
      case 1:
        return getValue();
    }
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getFieldCount());
  }

  /**
   * Values are cast to Double, so any other type throws ClassCastException, while null is
   * accepted.
   */
  @Override
  public void setFieldValue(int index, Object value) {
    switch (index) {
      case 0: {
        setArgument((Double) value);
        return;
      }
      case 1: {
        setValue((Double) value);
        return;
      }
    }
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getFieldCount());
  }

  /**
   * Only arguments are compared, so (1.0, 2.0) and (1.0, 5.0) compare as 0 although equals reports
   * them as different. A null argument on either side throws NullPointerException when unboxed.
   */
  @Override
  public int compareTo(TableFunctionValue tfv) {
    return Double.compare(argument, tfv.argument);
  }

  /**
   * Combines both parts with factor 31, counting null as 0, over the same fields that equals
   * checks.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((argument == null) ? 0 : argument.hashCode());
    result = prime * result + ((value == null) ? 0 : value.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final TableFunctionValue other = (TableFunctionValue) obj;
    if (argument == null) {
      if (other.argument != null)
        return false;
    } else if (!argument.equals(other.argument))
      return false;
    if (value == null) {
      if (other.value != null)
        return false;
    } else if (!value.equals(other.value))
      return false;
    return true;
  }

  /**
   * Prints the hash code in hex rather than the argument or value; for example, a hash of 255
   * gives "ff".
   */
  @Override
  public String toString() {
    return Integer.toHexString(hashCode());
  }
}
