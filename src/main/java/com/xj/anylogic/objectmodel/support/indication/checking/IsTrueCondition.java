package com.xj.anylogic.objectmodel.support.indication.checking;

/**
 * Holds only for a Boolean whose value is true; null and non-Boolean values give false.
 */
public class IsTrueCondition implements Condition {

    public boolean isTrue(Object secondaryPropertyValue) {
        if ( !(secondaryPropertyValue instanceof Boolean) )
            return false;
        else
            return (Boolean) secondaryPropertyValue;
    }

}
