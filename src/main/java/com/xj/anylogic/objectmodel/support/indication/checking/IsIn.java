package com.xj.anylogic.objectmodel.support.indication.checking;

/**
 * Holds when the value is the same reference as any array element. An empty array never holds, and
 * null matches only an array containing null.
 */
public class IsIn implements Condition {

    private Object[] values;
    
    public IsIn(Object[] values) {
        super();
        this.values = values;
    }
    
    public boolean isTrue(Object secondaryPropertyValue) {
        for ( Object value : values ) {
            if ( value == secondaryPropertyValue )
                return true; 
        }
        
        return false;
    }

}
