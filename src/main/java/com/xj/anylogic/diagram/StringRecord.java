package com.xj.anylogic.diagram;

/**
 * Holds a string record: key, value, type and description.
 */
public class StringRecord
{
    /** key of the string */
    public String key;
    /** string value */
    public String value;
    /** Type of element, "default" unless set */
    public String type = "default";
    /** description, empty unless set */
    public String description = "";
}
