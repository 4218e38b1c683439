/*
 * Lists the two dimension kinds and maps them to and from a 1-based index: 1 is enumeration, 2 is
 * range, and any other index gives enumeration.
 */
package com.xj.anylogic.objectmodel.elements.dimension;

public enum DimensionTypeEnum {
    enumeration,
    range;

    public static DimensionTypeEnum getValueByIndex(int index) {
        switch (index) {
            case 1: return enumeration;
            case 2: return range;
            default: return enumeration;
        }
    }

    public static int getIndexByValue(DimensionTypeEnum typeEnum) {
        switch (typeEnum) {
            case enumeration: return 1;
            case range: return 2;
            default: return 1;
        }
    }
}
