/*
 * Holds one entry of a 3D object's color table: a name, the color the object originally has, and
 * the color to use in its place.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

public class Object3DColorMapping implements Cloneable
{
    private final String name;
    private final Integer originalColor;
    /**
     * The only mutable field; null is accepted here and in setColor.
     */
    private Integer color;

    public Object3DColorMapping(String name, Integer originalColor, Integer color)
    {
        this.name = name;

        // Only originalColor is checked; name and color may be null.
        if( originalColor == null )
            throw new IllegalArgumentException("originalColor is null");

        this.originalColor = originalColor;
        this.color = color;
    }

    public String getName()
    {
        return name;
    }

    public Integer getOriginalColor()
    {
        return originalColor;
    }

    public Integer getColor()
    {
        return color;
    }

    public void setColor(Integer color)
    {
        this.color = color;
    }

    /**
     * Object.clone makes a shallow copy, and since the fields are String and Integer values, which
     * cannot be changed, a later setColor on the copy does not affect the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
