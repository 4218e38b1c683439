/*
 * Holds a parameter name and its value as strings, together with a map of editor properties.
 */
package com.xj.anylogic.objectmodel.elements;

import java.util.HashMap;
import java.util.Map;

/**
 * Параметр связи между классами. Храним в виде строк.
 */
public class ParamNameValue implements Cloneable {
  private String name;
  private String value;
  private Map<String, Object> editorProperties = new HashMap<String, Object>();

  /**
   * A null value becomes "". A given map is copied into a new HashMap, and a null map leaves the
   * empty default, so later changes to the caller's map do not reach this object.
   */
  public ParamNameValue(String name, String value, Map<String, Object> editorProperties) {
    this.name = name;
    this.value = value != null ? value : "";
    if (editorProperties != null)
      this.editorProperties = new HashMap<String, Object>(editorProperties);
  }

  public ParamNameValue(ParamNameValue pnv) {
    this(pnv.name, pnv.value, pnv.editorProperties);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public Object clone() {
    return new ParamNameValue(this);
  }

  public void setEditorPropertyValue(String propertyName, Object value) {
    this.editorProperties.put(propertyName, value);
  }

  /**
   * Returns the live map, so changes made through it alter this object.
   */
  public Map<String, Object> getEditorProperties() {
    return editorProperties;
  }
}
