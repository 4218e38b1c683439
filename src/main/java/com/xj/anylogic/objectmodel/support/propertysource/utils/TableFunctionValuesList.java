/*
 * Wraps the argument-value pairs of a table function as one record list that can be shown as text,
 * compared, edited by index and cloned. Cloning copies the list into a new ArrayList, so replacing
 * a record in the clone leaves this list unchanged while the pair objects stay shared.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils;

import com.xj.anylogic.objectmodel.elements.TableFunctionValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List of values ({@link TableFunctionValue}) of TableFunction
 */
public class TableFunctionValuesList implements IRecordList<TableFunctionValue>{
    private List<TableFunctionValue> values = null;

    public TableFunctionValuesList(List<TableFunctionValue> values) {
        this.values = values;
    }

    public List<TableFunctionValue> getValues() {
        return values;
    }

    public String toString(){
        // Each pair prints as argument, a space, then value, so two pairs give "(a1 v1, a2 v2)"
        // and an empty list gives "()".
        String res = "(";
        Iterator<TableFunctionValue> it = values.iterator();
        while(it.hasNext()){
            TableFunctionValue val = it.next();
            res += val.getArgument() + " " + val.getValue();
            if(it.hasNext()) res += ", ";
        }
        res += ")";
        return res;
    }

    /**
     * Pairs are compared in order with equals on both argument and value, and lists of different
     * size are unequal; other is cast directly and must be a TableFunctionValuesList.
     */
    public boolean equals(final Object other){
        List<TableFunctionValue> otherValues = ((TableFunctionValuesList) other).getValues();
        if (this.values.size() == otherValues.size()) {
            for (int i=0; i < this.values.size(); i++) {
                TableFunctionValue val = this.values.get(i);
                TableFunctionValue otherVal = otherValues.get(i);
                if (!val.getArgument().equals(otherVal.getArgument()) || !val.getValue().equals(otherVal.getValue())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public List<TableFunctionValue> getRecords() {
        return getValues();
    }

    @Override
    public void setRecord(int index, TableFunctionValue record) {
        this.values.set(index, record);
    }

    @Override
    public Object clone() {   
        return new TableFunctionValuesList(this.values != null ? new ArrayList<TableFunctionValue>(this.values) : null);
    }
    
    
}
