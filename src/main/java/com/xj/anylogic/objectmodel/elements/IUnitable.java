/*
 * Get and set pair for a use-units flag and a unit string.
 */
package com.xj.anylogic.objectmodel.elements;

public interface IUnitable {
    
    public boolean isUseUnits();
    
    public void setUseUnits(boolean useUnits);
    
    public String getUnit();
    
    public void setUnit(String unit);

}
