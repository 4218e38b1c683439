package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.support.propertysource.utils.DimensionsValue;

/**
 * Accepts only a DimensionsValue whose current list is non-empty; null or any other type fails.
 */
public class DimensionChecker implements ValueChecker{

    @Override
    public boolean isValid(Object value) {
        if (!(value instanceof DimensionsValue)) {
            return false;
        } else {
            return !((DimensionsValue)value).getCurrentList().isEmpty();
        }
    }
}
