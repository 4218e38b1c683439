/*
 * Enumerates the kinds of editor control available, from text boxes and sliders to one- and
 * two-dimensional array editors.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

public enum EditorControlEnum {
    TEXT_BOX,
    CHECK_BOX,
    RADIO_BUTTONS,
    COMBO,
    EDITABLE_COMBO,
    SLIDER,
    CALENDAR,
    COLOR_PICKER,
    FILE_CHOOSER,
    HYPER_ARRAY_EDITOR,
    ROTATION_EDITOR,
    SLOPE_ANGLE_EDITOR,
    AGENT_CREATOR,
    ELEMENT_CHOOSER,
    ONE_DIMENSIONAL_ARRAY,
    TWO_DIMENSIONAL_ARRAY;

}
