/*
 * Pairs a Parameter with a string value as a model element that has one editable field. setValue
 * fires a "Value" property change, which ParamsResolver listens for to copy the edit into its
 * stored name/value list.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.diagram.UiStrings;

public class ParamValue extends AbstractModelElement
    implements IFieldList, Cloneable
{

  private final Parameter parameter;
  private String value;

  /**
   * A null parameter is rejected with IllegalArgumentException. The value is stored as given and
   * does not pass through formatCodeValue.
   */
  public ParamValue(Parameter parameter, String value)
  {
    if (parameter == null) {
      throw new IllegalArgumentException();
    }
    this.parameter = parameter;
    this.value = value;
  }

  public String getValue()
  {
    return formatOutputValue(value);
  }

  /**
   * The old stored value is captured before formatting, so the event carries the old and new
   * stored forms rather than what getValue returns.
   */
  public void setValue(String newValue) {
    String oldValue = value;
    value = formatCodeValue(newValue);
    firePropertyChangeWithCheck("Value", oldValue, value);
  }

  public Parameter getParameter()
  {
    return parameter;
  }

  @Override
  public int getFieldCount() {
    return 1;
  }

  @Override
  public Object getFieldValue(int index) {
    switch (index) {
      case 0:
        return getValue();
    }
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getFieldCount());
  }

  @Override
  public void setFieldValue(int index, Object value) {
    switch (index) {
      case 0: {
        setValue((String) value);
        return;
      }
    }
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getFieldCount());
  }

  /**
   * Copies the raw stored value, not the formatted getValue result, and keeps the same parent.
   */
  @Override
  public Object clone()
  {
    ParamValue res = new ParamValue(parameter, value);
    res.setParent(getParent());
    return res;
  }

  @Override
  public String getObjectTypeName()
  {
    return UiStrings.PARAM_VALUE;
  }

  /**
   * Null marks this element as a leaf with no tree children.
   */
  @Override
  public ITreeNode[] getTreeChildren()
  {
    return null;
  }

  @Override
  public ITreeNode getTreeParent()
  {
    return getParent();
  }
  
  @Override
  public String toString()
  {
    return String.format("name: %s, value: %s", parameter.getName(), value);
  }

  @Override
  public String getName()
  {
    return parameter != null ? parameter.getName() : "";
  }

}
