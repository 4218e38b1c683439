package com.xj.anylogic.objectmodel.support.indication.checking;

/**
 * Holds only when the value is the same reference as the expected one. Enum constants match this
 * way, but equal yet distinct objects do not.
 */
public class IsEqual implements Condition {
    
    private Object expected;
    
    public IsEqual(Object expected) {
        super();
        this.expected = expected;
    }

    public boolean isTrue(Object secondaryPropertyValue) {
        if ( secondaryPropertyValue == expected )
            return true;
        else
            return false;
    }

}
