/*
 * Describes one item of a property grid: the reflected field or method that supplies the value,
 * the widget kind, the property and label names with their dual variants, adjacency names, show
 * conditions, the grid column and several flags. Every value comes in through the constructor, and
 * most of them can later be replaced through setters. Identity rests on the property name alone:
 * equals, hashCode and toString read only propertyName, so entries act as name-keyed values in
 * sets and maps. clone builds a fresh entry from the current field values.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

import java.lang.reflect.AnnotatedElement;

/**
 * A structure that defines a property item.
 */
public class PropertyEntry {
  
  /**
   * A class field or a method that defines a property value.
   */
  private AnnotatedElement element;
  private WidgetType widgetType;
  private String propertyName;
  private String dualPropertyName;
  private String labelName;
  private String topAdjacement;
  private String leftAdjacement;
  private ShowConditions showConditions;
  /**
   * The number of property grid column, where this property will be located in.
   */
  private int column;
  private String dualLabelName;
  private boolean oneElementSelection, oneClassSelection;
  /**
   * Has no setter, so it only gets its value through the constructor or a clone.
   */
  private boolean excludedFromReport;
  private boolean verticalyCentered;
  
  /**
   * Stores every argument as given, with no null checks or validation; elementSelection and
   * classSelection fill oneElementSelection and oneClassSelection.
   */
  public PropertyEntry( AnnotatedElement element, WidgetType type, String pName, String dualPropertyName, String lName, 
                        String topAdj, String leftAdj, ShowConditions showConditions, int column, String dualLabelName, 
                        boolean elementSelection, boolean classSelection, boolean excludedFromReport, boolean verticalyCentered)
  {
    this.element =           element;
    widgetType =             type;
    propertyName =           pName;
    this.dualPropertyName =  dualPropertyName;
    labelName =              lName;
    topAdjacement =          topAdj;
    leftAdjacement =         leftAdj;
    this.showConditions =    showConditions; 
    this.column =            column;
    this.dualLabelName =     dualLabelName;
    oneElementSelection =    elementSelection;
    oneClassSelection =      classSelection;
    this.excludedFromReport = excludedFromReport;
    this.verticalyCentered = verticalyCentered;
  }
  
  public String getDualLabelName() {
    return dualLabelName;
  }
  
  public void setDualLabelName(String dualLabelName) {
    this.dualLabelName = dualLabelName;
  }
  
  public AnnotatedElement getElement() {
    return element;
  }
  
  public void setElement(AnnotatedElement element) {
    this.element = element;
  }

  public WidgetType getWidgetType() {
    return widgetType;
  }

  public void setWidgetType(WidgetType widgetType) {
    this.widgetType = widgetType;
  }

  public String getDualPropertyName() {
    return dualPropertyName;
  }

  public void setDualPropertyName(String dualPName) {
    dualPropertyName = dualPName;
  }
  
  public String getPropertyName() {
    return propertyName;
  }

  public void setPropertyName(String pName) {
    propertyName = pName;
  }

  public String getLabelName() {
    return labelName;
  }

  public void setLabelName(String lName) {
    labelName = lName;
  }

  public String getTopAdjacement() {
    return topAdjacement;
  }

  public void setTopAdjacement(String topAdj) {
    topAdjacement = topAdj;
  }

  public String getLeftAdjacement() {
    return leftAdjacement;
  }

  public void setLeftAdjacement(String leftAdj) {
    leftAdjacement = leftAdj;
  }
  
  public ShowConditions getShowConditions() {
    return showConditions;
  }

  public void setShowConditions(ShowConditions showConditions) {
    this.showConditions = showConditions;
  }
  
  /**
   * Returns the number of property grid column, where this property will be located in.
   */
  public int getColumn() {
    return column;
  }

  /**
   * Sets the number of property grid column, where this property will be located in.
   */
  public void setColumn( int newColumn ) {
    column = newColumn;
  }
  
  public boolean isOneElementSelection() {
    return oneElementSelection;
  }

  public void setOneElementSelection(boolean oneElementSelection) {
    this.oneElementSelection = oneElementSelection;
  }

  public boolean isOneClassSelection() {
    return oneClassSelection;
  }

  public void setOneClassSelection(boolean oneClassSelection) {
    this.oneClassSelection = oneClassSelection;
  }
  
  /**
   * Hashes propertyName alone, matching equals; a null name gives 31 * 1 + 0 = 31. Calling
   * setPropertyName while the entry sits in a hash-based collection changes this value, and the
   * entry can then no longer be found there.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((propertyName == null) ? 0 : propertyName.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Comparing exact classes means an instance of a subclass never equals a plain PropertyEntry,
    // even with the same name.
    if (getClass() != obj.getClass())
      return false;
    PropertyEntry other = (PropertyEntry) obj;
    // Two null names count as equal; all other fields are ignored, so entries differing only in
    // widget, label or column are equal.
    if (propertyName == null) {
      if (other.propertyName != null)
        return false;
    } else if (!propertyName.equals(other.propertyName))
      return false;
    return true;
  }
  
  @Override
  public String toString() {
    // Returns null when no property name is set.
    return propertyName;
  }
  
  public boolean isExcludedFromReport() {
    return excludedFromReport;
  }
  
  public boolean isVerticalyCentered() {
    return verticalyCentered;
  }
  
  public void setVerticalyCentered(boolean verticalyCentered) {
    this.verticalyCentered = verticalyCentered;
  }
  
  @Override
  public Object clone() {
    // Passes the current references on, so the copy shares the same element and showConditions
    // objects with this entry; it is built with the constructor rather than through Object.clone.
    return new PropertyEntry( element, widgetType, propertyName, dualPropertyName, labelName, 
                              topAdjacement, leftAdjacement, showConditions, column, dualLabelName, 
                              oneElementSelection, oneClassSelection, excludedFromReport, verticalyCentered );
  }
}
