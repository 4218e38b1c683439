/*
 * Adds a rotation property to walls. The angle is normalized with MathTools.normalizeAngle before
 * it is stored and reported. Rotation cannot be set by code, because the code getter returns null
 * and its setter ignores its input.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IRotatable;
import com.xj.anylogic.util.MathTools;

/**
 * Abstract base class for Wall which can be rotated
 *
 *
 */
@SuppressWarnings("javadoc")

public abstract class AbstractShapedWall extends AbstractWall implements IRotatable {

    /**
     * Constructor with the name of model element.
     */
    public AbstractShapedWall(String name) {
        super(name);
    }

    public AbstractShapedWall() {
        super();
    }


    /**
     * Cloned with the element and edited in the position section next to z; the wall starts
     * unrotated.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacement("z")
    @Label(LabelsRepo.ROTATION)
    @Property("Rotation")
    private float rotation = 0.0f;


    // ================================================
    // Behavior
    // ================================================

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        float oldRotation = this.rotation;
        // Because normalizing happens before the write, getRotation and the change event both
        // carry the normalized angle, while the old value is the field as it stood before.
        this.rotation = MathTools.normalizeAngle(rotation);
        firePropertyChangeWithCheck("Rotation", oldRotation, this.rotation);
    }

    @Override
    public String getRotationCode() {
        return null;
    }

    @Override
    public void setRotationCode(String code) {
    }


}
