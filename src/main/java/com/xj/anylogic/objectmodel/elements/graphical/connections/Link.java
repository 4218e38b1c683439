/*
 * Models a directed link between two connectable elements in a diagram. It holds its endpoints
 * plus drawing settings: line width, colour, delay mark, polarity and its position, height and a
 * direction point. Each setter records the old value, stores the new one and fires a property
 * change named as in the field's @Property annotation, which is how property sheets and editors
 * see the edit. createInstance builds a wired link: it assigns an id, attaches a label and
 * registers the link with each endpoint it is given. The display name is not stored but derived
 * from the endpoint names, and the tree parent is the owning class's links group.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.connections.LinkPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.IdGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.ui.views.properties.IPropertySource;

public class Link extends AbstractGraphicalElement implements IConnection, PropertyChangeListener
{

    /**
     * Endpoint the link leaves from; createInstance keeps it in step with the endpoint's outgoing
     * list, while setSource alone does not.
     */
    @Property("Connection Source")
    private IConnectable source;

    @Property("Connection Target")
    private IConnectable target;

    /**
     * Defaults to (100, 0); getDirection hands out copies, but setDirection keeps the caller's own
     * Point.
     */
    @Clone
    @Property("pointlist changed")
    private Point direction = new Point(100, 0);

    @Clone
    @Property("Height")
    private double height = 20;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.LINK_WIDTH_CHOOSER)
    @Label(LabelsRepo.LINE_WIDTH)
    @TopAdjacement("Color")
    @Property("Line Width")
    private int lineWidth = 1;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
    @Label(LabelsRepo.COLOR)
    @TopAdjacement("Polarity")
    @Property("Color")
    protected Integer color = null;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.DELAY)
    @TopAdjacement("Line Width")
    @Property("Delay Sign")
    private boolean delay;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.POLARITY_RADIO_BUTTON)
    @Label(LabelsRepo.POLARITY)
    @Property("Polarity")
    private Character polarity = null;

    /**
     * Defaults to 0.95; the setter accepts any float with no range check.
     */
    @Clone
    @Property("Polarity Position")
    private float polarityPosition = 0.95f;

    /**
     * Links start with their label hidden.
     */
    public Link()
    {
        super();
        setShowLabel(false);
    }


    /**
     * Chains to the no-arg constructor so the label is hidden before the name is set.
     */
    public Link(String name)
    {
        this();
        setName(name);
    }

    public static Link createInstance(IConnectable source, IConnectable target) {
        Link link = new Link();
        // The name is the decimal form of the fresh id, e.g. id 42 gives "42"; getName below
        // ignores it and builds a name from the endpoints instead.
        link.setId(IdGenerator.getId());
        link.setName(String.valueOf(link.getId()));

        link.setLabel(new com.xj.anylogic.objectmodel.elements.graphical.Label(link));

        // Null endpoints are skipped, so a link can be made with one or no endpoint. Each endpoint
        // that is present is set on the link and then told about the link, so both sides agree.
        if (source != null) {
            link.setSource(source);
            source.addOutgoingConnection(link);
        }
        if (target != null) {
            link.setTarget(target);
            target.addIncomingConnection(link);
        }
        return link;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        double oldHeight = this.height;
        this.height = height;
        firePropertyChangeWithCheck("Height", oldHeight, this.height);
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        // Negative widths are rejected before any state changes; zero is accepted.
        if (lineWidth < 0) {
            throw new IllegalArgumentException("Incorrect line width: " + lineWidth);
        }
        int oldLineWidth = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChangeWithCheck("Line Width", oldLineWidth, lineWidth);
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        Integer oldColor = this.color;
        this.color = color;
        firePropertyChangeWithCheck("Color", oldColor, this.color);
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        // The old value is boxed so the event carries Boolean objects on both sides.
        Boolean oldDelay = this.delay;
        this.delay = delay;
        firePropertyChangeWithCheck("Delay Sign", oldDelay, this.delay);
    }

    public Character getPolarity() {
        return polarity;
    }

    public void setPolarity(Character polarity) {
        Character oldPolarity = this.polarity;
        this.polarity = polarity;
        firePropertyChangeWithCheck("Polarity", oldPolarity, this.polarity);
    }

    public float getPolarityPosition() {
        return polarityPosition;
    }

    public void setPolarityPosition(float polarityPosition) {
        Float oldPolarityPosition = this.polarityPosition;
        this.polarityPosition = polarityPosition;
        firePropertyChangeWithCheck("Polarity Position", oldPolarityPosition, this.polarityPosition);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.LINK_OBJECT_TYPE_NAME;
    }

    @Override
    public IConnectable getSource() {
        return source;
    }

    @Override
    public IConnectable getTarget() {
        return target;
    }

    @Override
    public void setSource(IConnectable source) {
        // Only the link's own field changes here; the endpoint's outgoing list is untouched, so
        // rewiring an existing link means updating both endpoints as well.
        IConnectable oldSource = this.source;
        this.source = source;
        firePropertyChange("Connection Source", oldSource, this.source);
    }

    @Override
    public void setTarget(IConnectable target) {
        IConnectable oldTarget = this.target;
        this.target = target;
        firePropertyChange("Connection Target", oldTarget, this.target);
    }

    /**
     * Creates the LinkPropertySource on the first request and reuses the cached instance
     * afterwards; other adapter types go to the superclass.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null)
                propertySource = new LinkPropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }


    /**
     * Returns a copy so callers changing x or y cannot alter the stored direction.
     */
    public Point getDirection() {
        return new Point(direction.x, direction.y);
    }

    public void setDirection(Point direction) {
        // Null is rejected before any state changes.
        if (direction == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }
        Point oldDirection = this.direction;
        this.direction = direction;
        firePropertyChangeWithCheck("pointlist changed", oldDirection, direction);
    }

    /**
     * Any event passed in is ignored.
     */
    @Deprecated
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // do nothing
    }

    /**
     * Links are leaves in the model tree.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * Requires the parent to be an ActiveObjectClass: any other parent type fails the cast, and a
     * null parent fails on the method call.
     */
    @Override
    public ITreeNode getTreeParent() {
        return ((ActiveObjectClass) getParent()).getLinksGroup();
    }

    /**
     * Links have no public flag: writes are ignored and isPublicFlag always reports false.
     */
    @Override
    public void setPublicFlag(boolean publicFlag) {
        // do nothing
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    @Override
    public String getName() {
        // Both endpoints are cast to AbstractModelElement. With source "A" and target "B" the
        // result is "A - B"; with only a source, "A - "; with only a target, " - B"; with neither,
        // "".
        StringBuffer buffer = new StringBuffer();
        if (getSource() != null) {
            buffer.append(((AbstractModelElement) getSource()).getName());
        }
        if (getSource() != null || getTarget() != null) {
            buffer.append(" - ");
        }
        if (getTarget() != null) {
            buffer.append(((AbstractModelElement) getTarget()).getName());
        }
        return buffer.toString();
    }

}
