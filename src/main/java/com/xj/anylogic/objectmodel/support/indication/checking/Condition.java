package com.xj.anylogic.objectmodel.support.indication.checking;

/**
 * Tests a condition property's value to decide whether a Link's value check applies.
 */
public interface Condition {

    public boolean isTrue(Object secondaryPropertyValue);
}
