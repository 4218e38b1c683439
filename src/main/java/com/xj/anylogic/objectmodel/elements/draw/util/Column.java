/*
 * Label column numbers used by Widget.labelColumn: none, first (the default) and second.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

/**
 * Label column constants
 *
 */
public class Column {
    public static final int NONE = 0;
    public static final int FIRST = 1;
    public static final int SECOND = 2;

    private Column() {
    }
}
