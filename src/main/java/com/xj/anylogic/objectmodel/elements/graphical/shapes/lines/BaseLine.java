/*
 * Holds the state shared by line-like shapes: a style and size for each end point and a rotation
 * expression kept as code text. Every setter stores the new value, then reports the old and new
 * value under the property's display name through firePropertyChangeWithCheck so listeners follow
 * the change. Subclasses such as Line and Curve supply the engine shape class, because this base
 * returns none.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes.lines;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IRotationCode;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractLineStyledShape;
import com.xj.anylogic.util.CodeField;

public abstract  class BaseLine extends AbstractLineStyledShape implements IRotationCode  {

    /**
     * End styles are plain ints compared against these constants; both ends start as STYLE_NONE
     * with size 1.
     */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_ARROW = 1;

    @Clone
    private int beginArrowSize = 1;

    @Clone
    @Property(value = "Begin Point Style")
    private int beginArrowStyle = STYLE_NONE;

    @Clone
    private int endArrowSize = 1;

    @Clone
    @Property(value = "End Point Style")
    private int endArrowStyle = STYLE_NONE;

    /**
     * Rotation is stored as code text, labelled in radians, and is empty until set; the editor is
     * placed relative to "z Height", or relative to "y" when the shape is a Curve.
     */
    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement(value = "z Height", customAdjacement =
    @CustomAdjacement(classes = Curve.class, value = "y"))
    @Property(value = "Rotation Code")
    @Label(LabelsRepo.ROTATION_RAD)
    private String rotationCode = "";

    public BaseLine() {
    }

    public BaseLine(String name) {
        super(name);
    }

    public void setBeginArrowStyle(int beginArrowStyle) {
        // The old value is captured before the field is overwritten, otherwise the change event
        // would carry the new value twice.
        Integer oldValue = this.beginArrowStyle;
        this.beginArrowStyle = beginArrowStyle;
        firePropertyChangeWithCheck("Begin Point Style", oldValue, beginArrowStyle);
    }

    public void setEndArrowStyle(int endArrowStyle) {
        Integer oldValue = this.endArrowStyle;
        this.endArrowStyle = endArrowStyle;
        firePropertyChangeWithCheck("End Point Style", oldValue, endArrowStyle);
    }

    public void setBeginArrowSize(int beginArrowSize) {
        Integer oldValue = this.beginArrowSize;
        this.beginArrowSize = beginArrowSize;
        firePropertyChangeWithCheck("Begin Point Size", oldValue, beginArrowSize);
    }

    public void setEndArrowSize(int endArrowSize) {
        Integer oldValue = this.endArrowSize;
        this.endArrowSize = endArrowSize;
        firePropertyChangeWithCheck("End Point Size", oldValue, endArrowSize);
    }

    public int getBeginArrowSize() {
        return beginArrowSize;
    }

    public int getBeginArrowStyle() {
        return beginArrowStyle;
    }

    public int getEndArrowSize() {
        return endArrowSize;
    }

    public int getEndArrowStyle() {
        return endArrowStyle;
    }

    @Override
    public String getEngineShapeClassName() {
        return null; // has no direct counterpart in engine
    }

    @Override
    public String getRotationCode() {
        // Stored text is in the form formatCodeValue produced and goes back out through
        // formatOutputValue.
        return formatOutputValue(rotationCode);
    }

    @Override
    public void setRotationCode(String newRotationCode) {
        String oldValue = rotationCode;
        // The event carries the formatted value, so listeners see what is stored rather than the
        // raw argument.
        this.rotationCode = formatCodeValue(newRotationCode);
        firePropertyChangeWithCheck("Rotation Code", oldValue, rotationCode);
    }
}
