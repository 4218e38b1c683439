/*
 * Groups rail elements of an ActiveObjectClass into one ordered container whose engine counterpart
 * is named by ENGINE_SHAPE_CLASS_NAME. Children must implement IRailElement and are kept in one
 * OrderableContainerBehavior that every container method forwards to. Its tree parent is the
 * presentation group of the owning ActiveObjectClass, not the direct parent object. Cloning copies
 * each child, then rewires cloned connections to the cloned endpoints through a map from originals
 * to copies.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.railroad;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IOrderableContainer;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.MarkupAggregator;
import com.xj.anylogic.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.RailyardPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Railyard is a container for rail-related elements.
 */
public class Railyard extends AbstractAnimationLayerElement implements IOrderableContainer, IEngineClassPresenter, MarkupAggregator {

    /**
     * Holds the ordered children; package-private and shared by all container methods.
     */
    OrderableContainerBehavior<AbstractMarkup> orderableContainerBehavior = new OrderableContainerBehavior<>(this);

    public static final String ENGINE_SHAPE_CLASS_NAME = "com.xj.anylogic.engine.markup.RailwayNetwork";

    public static final double DEFAULT_SCALE_VALUE = 1.0;

    /**
     * Defaults to 1.0; setScale reports changes under "Scale".
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @Label(LabelsRepo.SCALE)
    @Property("Scale")
    private double scale = DEFAULT_SCALE_VALUE;

    public Railyard() {
        super();
    }

    public Railyard(String name) {
        super(name);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        Collection<AbstractMarkup> children = getChildren();
        return children.toArray(new ITreeNode[children.size()]);
    }

    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();
        // A parent that is not an ActiveObjectClass, including null, is logged to standard error
        // and yields a null tree parent instead of an exception.
        if(!(parent instanceof ActiveObjectClass)) {
            System.err.println("Parent is invalid for " + this + " : " + parent);
            return null;
        }
        return ((ActiveObjectClass)parent).getPresentationGroup();
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.RAILYARD;
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        return ENGINE_SHAPE_CLASS_NAME;
    }

    @Override
    public Object clone() {
        // Maps each original child to its copy so the second pass can translate connection
        // endpoints.
        Map<AbstractModelElement, AbstractModelElement> oldToNew = new HashMap<>();
        Railyard clone = (Railyard)super.clone();
        // First pass clones and adds every child before any rewiring, because a connection may
        // come before its endpoints in the child order.
        for(AbstractModelElement markup : getChildren()) {
            final AbstractModelElement clonedElement = (AbstractModelElement)markup.clone();
            clone.addModelElement(clonedElement);
            oldToNew.put(markup, clonedElement);
        }
        // now have to restore possible references between the cloned elements, i.e. connections.
        // we assume that connections are always created in the same railyard.
        for(AbstractModelElement child : getChildren()) {
            // Second pass rewires only children whose original and copy are both IConnection.
            AbstractModelElement clonedChild = oldToNew.get(child);
            if((child instanceof IConnection) && (clonedChild instanceof IConnection)) {
                final IConnection thisConnection = (IConnection)child;
                final IConnection clonedConnection = (IConnection)clonedChild;
                final IConnectable thisSource = thisConnection.getSource();
                final IConnectable thisTarget = thisConnection.getTarget();
                // Endpoints are translated through the map; an endpoint that is null or not a
                // child of this railyard maps to null. For a track from switch A to switch B, the
                // copied track gets source A' and target B', the copies of A and B.
                clonedConnection.setSource((IConnectable)oldToNew.get(thisSource));
                clonedConnection.setTarget((IConnectable)oldToNew.get(thisTarget));
            }
        }
        return clone;
    }

    @Override
    public Object getAdapter(Class adapter) {
        // Lazily builds and caches the RailyardPropertySource on the first IPropertySource
        // request.
        if(adapter == IPropertySource.class) {
            if(propertySource == null)
                propertySource = new RailyardPropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public Collection<AbstractMarkup> getChildren() {
        return orderableContainerBehavior.getChildren();
    }

    @Override
    public void addModelElement(AbstractModelElement element) {
        orderableContainerBehavior.addModelElement(element);
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        return orderableContainerBehavior.removeModelElement(element);
    }

    @Override
    public String getFreeElementName(String suggestedName) {
        // Returns the first of one name requested from the behavior.
        return getFreeElementNames(suggestedName, 1).get(0);
    }

    @Override
    public List<String> getFreeElementNames(String suggestedName, int count) {
        return orderableContainerBehavior.getFreeElementNames(suggestedName, count);
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        // Only IRailElement instances, such as RailTrack and RailroadSwitch, are passed on to the
        // behavior's check.
        if(element instanceof IRailElement) {
            return orderableContainerBehavior.acceptAsChild(element);
        }
        return false;
    }

    @Override
    public AbstractModelElement getFollowingElement(AbstractModelElement element) {
        return orderableContainerBehavior.getFollowingElement(element);
    }

    @Override
    public void insertBefore(AbstractModelElement element, AbstractModelElement followingElement) {
        orderableContainerBehavior.insertBefore(element, followingElement);
    }

    @Override
    public void moveBefore(AbstractModelElement element, AbstractModelElement followingElement) {
        orderableContainerBehavior.moveBefore(element, followingElement);
    }

    @Override
    public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
        return orderableContainerBehavior.getAnimationLayerElements();
    }

    /**
     * Always at height 0.0, with no field behind it.
     */
    public double getZ() {
        return 0.0;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        // The old value is captured before assignment so the "Scale" event carries both old and
        // new values.
        final double old = this.scale;
        this.scale = scale;
        firePropertyChangeWithCheck("Scale", old, this.scale);
    }

}
