/*
 * Wraps a method's argument list with an array of type labels, so the arguments can be rendered
 * and compared as one text value. toString and equals use only each argument's name and type. The
 * type labels are only stored, returned and copied by clone.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils;

import com.xj.anylogic.objectmodel.elements.MethodArgument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List of function/method arguments which can be shown as one text element
 */
public class ArgumentsList implements IRecordList<MethodArgument>{
    private List<MethodArgument> parameters = null;
    private String []typeLabels = null;


    public ArgumentsList(List<MethodArgument> parameters, String[] arg) {
        this.parameters = parameters;
        this.typeLabels = arg;
    }

    public List<MethodArgument> getParameters() {
        return parameters;
    }

    public String[] getTypeLabels() {
        return typeLabels;
    }

    @Override
    public String toString(){
        // Each argument prints as its type, a space and its name, so arguments int x and double y
        // give "(int x, double y)" and an empty list gives "()".
        String res = "(";
        Iterator<MethodArgument> it = parameters.iterator();
        while (it.hasNext()) {
            MethodArgument param = it.next();
            res += param.getType() + " " + param.getName();
            if (it.hasNext()) res += ", ";
        }
        res += ")";
        return res;
    }

    /**
     * Compares names and types position by position, so the same arguments in another order are
     * unequal; other is cast directly and so must be an ArgumentsList.
     */
    public boolean equals(final Object other) {
        List<MethodArgument> otherParameters = ((ArgumentsList) other).getParameters();
        if (this.parameters.size() == otherParameters.size()) {
            for (int i = 0; i < this.parameters.size(); i++) {
                MethodArgument param = this.parameters.get(i);
                MethodArgument otherParam = otherParameters.get(i);
                if (!param.getName().equals(otherParam.getName()) || !param.getType().equals(otherParam.getType())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public List<MethodArgument> getRecords() {
        return getParameters();
    }

    @Override
    public void setRecord(int index, MethodArgument record) {
        this.parameters.set(index, record);
    }

    @Override
    public Object clone() {
        // The labels array is copied too, so the clone can change its own array without touching
        // this one; a null array stays null.
        String[] cloneTypeLabels = null;
        if(this.typeLabels != null) {
            cloneTypeLabels = new String[this.typeLabels.length];
            System.arraycopy(this.typeLabels, 0, cloneTypeLabels, 0, this.typeLabels.length);
        }
        return new ArgumentsList(this.parameters != null ? new ArrayList<MethodArgument>(this.parameters) : null, cloneTypeLabels);
    }
    
    
}
