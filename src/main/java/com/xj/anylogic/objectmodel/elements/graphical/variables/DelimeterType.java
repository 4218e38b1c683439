/*
 * Three delimiter choices: none, a separator, or a separate section.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

public enum DelimeterType {
    NO_DELIMETER,
    SEPARATOR,
    SEPARATE_SECTION;

}
