/*
 * Holds the dimensions currently chosen alongside the full collection, and renders the chosen ones
 * as text. getCopy relies on Object.clone, so a copy shares both collection objects with the
 * original.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Property which represents a {@link Dimension}s list
 *
 */
public class DimensionsValue implements Cloneable{
    private Collection<Dimension> currentList = null;
    private Collection<Dimension> fullList = null;

    public DimensionsValue(Collection<Dimension> currentList, Collection<Dimension> fullList) {
        this.currentList = currentList;
        this.fullList = fullList;
    }

    public Collection<Dimension> getCurrentList() {
        return currentList;
    }

    public Collection<Dimension> getFullList() {
        return fullList;
    }

    public String toString(){
        // Names are joined by a bare comma, so dimensions a and b give "{a,b}" and an empty
        // selection gives "{}".
        String s = "{";
        Iterator<Dimension> it = currentList.iterator();
        while(it.hasNext()){
            Dimension dim = it.next();
            s += dim.getName();
            if(it.hasNext())
                s += ",";
        }
        s += "}";
        return s;
    }

    /**
     * Replaces only this object's reference, so after getCopy the copy and the original can be
     * given different selections.
     */
    public void setCurrentList(ArrayList<Dimension> currentList) {
        this.currentList = currentList;
    }

    public DimensionsValue getCopy() {
        DimensionsValue copy = null;
        try {
            copy = (DimensionsValue) clone();
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the error is logged and this same instance is returned instead of
            // a copy.
            copy = this;
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
        }
        return copy;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
