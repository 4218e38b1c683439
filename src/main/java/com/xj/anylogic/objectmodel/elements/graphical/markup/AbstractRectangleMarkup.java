/*
 * Base for rectangular area markup, holding width, height and rotation as cloned, editable
 * properties with defaults of 80, 60 and 0. Each setter captures the old value, writes the new one
 * and fires a change event named after the property; rotation is first normalized through
 * MathTools.normalizeAngle. Incoming and outgoing connections are found by scanning the paths of
 * the owning ActiveObjectClass, stepping past an enclosing Network, and keeping those whose target
 * or source is this element.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IRotatable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.util.MathTools;

import java.util.Collection;
import java.util.Collections;

/**
 * Abstract base class for Rectangle Markup Elements
 *
 *
 */
@SuppressWarnings("javadoc")
public abstract class AbstractRectangleMarkup extends AbstractAreaMarkup implements IContainer, IRotatable, IAttractable {

    /**
     * Constructor with the name of model element.
     */
    public AbstractRectangleMarkup(String name) {
        super(name);
    }

    public AbstractRectangleMarkup() {
        super();
    }

    // ================================================
    // Dimensions and position
    // ================================================

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @LeftAdjacement("x")
    @Label(LabelsRepo.WIDTH)
    @Property("Width")
    private double width = 80.0;

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @LeftAdjacement("y")
    @Label(LabelsRepo.HEIGHT)
    @Property("Height")
    private double height = 60.0;

    /**
     * Rotation is edited with an angle editor in the position section, placed next to z, and
     * stored as a float.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacement("z")
    @Label(LabelsRepo.ROTATION)
    @Property("Rotation")
    private float rotation = 0.0f;

    /**
     * Returns an empty list when there is no parent. Otherwise the parent, or the Network's parent
     * when the element sits in a Network, is cast to ActiveObjectClass, so any other parent type
     * makes the cast fail. Paths are matched by identity with this element as target.
     */
    public Collection<IConnection> getIncomingConnections() {
        AbstractModelElement parent = getParent();
        if (parent == null){
            return Collections.emptyList();
        } else {
            if (parent instanceof Network){
                parent = parent.getParent();
            }
            ActiveObjectClass aoc = (ActiveObjectClass)parent;
            return new FilteredCollection<IConnection>(aoc.getPaths()) {
                @Override
                protected boolean filter(IConnection connection) {
                    if (connection.getTarget() == AbstractRectangleMarkup.this) {
                        return true;
                    }
                    return false;
                }
            };
        }
    }

    /**
     * Same lookup as getIncomingConnections, keeping the paths whose source is this element.
     */
    public Collection<IConnection> getOutgoingConnections() {
        AbstractModelElement parent = getParent();
        if (parent == null){
            return Collections.emptyList();
        } else {
            if (parent instanceof Network){
                parent = parent.getParent();
            }
            ActiveObjectClass aoc = (ActiveObjectClass)parent;
            return new FilteredCollection<IConnection>(aoc.getPaths()) {
                @Override
                protected boolean filter(IConnection connection) {
                    if (connection.getSource() == AbstractRectangleMarkup.this) {
                        return true;
                    }
                    return false;
                }
            };
        }
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setWidth(double width) {
        double oldWidth = this.width;
        this.width = width;
        firePropertyChangeWithCheck("Width", oldWidth, width);
    }

    public void setHeight(double height) {
        double oldHeight = this.height;
        this.height = height;
        firePropertyChangeWithCheck("Height", oldHeight, height);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        float oldRotation = this.rotation;
        // The stored and reported value is the normalized one, so getRotation and listeners can
        // see a different number from the one passed in.
        this.rotation = MathTools.normalizeAngle(rotation);
        firePropertyChangeWithCheck("Rotation", oldRotation, this.rotation);
    }

    /**
     * Rotation is never driven by code for this markup: this getter returns null and
     * setRotationCode ignores its argument.
     */
    @Override
    public String getRotationCode() {
        return null;
    }

    @Override
    public void setRotationCode(String code) {

    }

    /**
     * Always returns null, so this element reports no enclosing Group.
     */
    public Group getGroup() {
        return null;
    }
}
