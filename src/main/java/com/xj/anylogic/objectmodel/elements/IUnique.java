package com.xj.anylogic.objectmodel.elements;

/**
 * Element identified by a long id.
 */
public interface IUnique {
    
    /**
     * Return unique id
     * 
     * @return id
     */
    public long getId();
}
