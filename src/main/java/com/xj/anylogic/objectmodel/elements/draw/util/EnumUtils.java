/*
 * Returns the first given enum constant whose getText() equals text, or null when none matches or
 * the array is empty.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

public class EnumUtils {
    public static <T extends Enum<T> & IHumanReadable> T getEnumByText(String text, T[] enumConstants) {
        T value = null;
        for (T e : enumConstants) {
            if (e.getText().equals(text)) {
                value = e;
                break;
            }
        }
        return value;
    }
}
