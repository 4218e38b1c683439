package com.xj.anylogic.objectmodel.support.indication.checking;

/**
 * Holds when the value is not the same reference as the excluded one. A null value holds unless
 * the excluded value is itself null.
 */
public class IsNotEqual implements Condition {
    
    private Object excluded;

    public IsNotEqual(Object excluded) {
        super();
        this.excluded = excluded;
    }

    public boolean isTrue(Object secondaryPropertyValue) {
        if ( secondaryPropertyValue != excluded )
            return true;
        else
            return false;
    }

}
