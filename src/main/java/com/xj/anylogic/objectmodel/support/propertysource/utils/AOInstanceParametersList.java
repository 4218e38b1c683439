/*
 * Pairs the evaluated parameter values of an instance with the parameter definitions of its class,
 * and exposes the values as the editable records of an IRecordList. Records are read and replaced
 * only in the instance list. The class list is only stored, returned and copied.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils;

import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List of evaluated ({@link ParamValue}) parameters and values of {@link Parameter}s
 */
public class AOInstanceParametersList implements IRecordList<ParamValue> {
    private List<ParamValue> instanceParameters = null;
    private List<Parameter> classParameters = null;


    public AOInstanceParametersList(List<ParamValue> instanceParameters, List<Parameter> classParameters) {
        this.instanceParameters = instanceParameters;
        this.classParameters = classParameters;

    }

    public List<ParamValue> getInstanceParameters() {
        return instanceParameters;
    }

    public List<Parameter> getClassParameters() {
        return classParameters;
    }

    /**
     * Joins each value as name=value with a comma and space between them, so parameters a and b
     * valued 1 and 2 give "a=1, b=2" and an empty list gives "".
     */
    public String toString() {
        String s = "";
        Iterator<ParamValue> it = instanceParameters.iterator();
        while (it.hasNext()) {
            ParamValue param = it.next();
            s += param.getParameter().getName() + "=" + param.getValue();
            if (it.hasNext()) s += ", ";
        }
        return s;
    }

    @Override
    public List<ParamValue> getRecords() {
        return getInstanceParameters();
    }

    @Override
    public void setRecord(int index, ParamValue record) {
        // Replaces the element in the wrapped list itself, so every holder of that list sees the
        // change.
        this.instanceParameters.set(index, record);
    }

    @Override
    public Object clone() {
        // Both lists are copied into new ArrayLists, so a record set on the clone leaves this list
        // unchanged, while the element objects stay shared.
        return new AOInstanceParametersList(this.instanceParameters != null ? new ArrayList<ParamValue>(this.instanceParameters) : null,
                this.classParameters != null ? new ArrayList<Parameter>(this.classParameters) : null);
    }
    
    
}
