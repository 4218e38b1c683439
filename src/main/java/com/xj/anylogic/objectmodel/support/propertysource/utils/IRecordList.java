/*
 * Contract for list-like property values whose records can be read as a list, replaced by index
 * and cloned.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils;

import com.xj.anylogic.objectmodel.elements.IFieldList;

import java.util.List;

public interface IRecordList<T extends IFieldList> extends Cloneable{
    public List<T> getRecords();
    public void setRecord(final int index, final T record);

    public Object clone();
}
