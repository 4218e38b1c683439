/*
 * Indexed get and set over getFieldCount values, with clone made public.
 */
package com.xj.anylogic.objectmodel.elements;

public interface IFieldList extends Cloneable {
    int getFieldCount();
 
    Object getFieldValue(int i);
 
    void setFieldValue(int i, Object obj);
 
    Object clone() throws CloneNotSupportedException;
}
