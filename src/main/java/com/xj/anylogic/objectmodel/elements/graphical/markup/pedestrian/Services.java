/*
 * Keeps the ordered child markup of a pedestrian service group, together with an optional waiting
 * area and a service color shown in the property sheet. Ordering, naming, insertion and removal of
 * children all go to one shared OrderableContainerBehavior. This class adds a type check so that
 * only IServicesElement children are accepted. Subclasses supply getChildren, which
 * getTreeChildren turns into an array, while getServices and getNumberOfServices filter the
 * behavior's children down to AbstractServiceUnit instances. Cloning reparents the copy's waiting
 * area and clones every child into the copy.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IOrderableContainer;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.IEngineDestroyableClass;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractGroundElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.ServicesPropertySource;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Container for service units in pedestrian enviroment.
 */
public abstract class Services extends AbstractGroundElement implements IOrderableContainer, IEngineDestroyableClass {

    /**
     * Single store for the children; every container method below forwards to it, and it is
     * created with this object as its owner.
     */
    protected OrderableContainerBehavior<AbstractMarkup> orderableContainerBehavior =
            new OrderableContainerBehavior<>(this);

    /**
     * Optional area that this container listens to and parents; setWaitingArea keeps both links in
     * step and accepts null.
     */
    @Clone
    private PolygonArea waitingArea;

    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @Label(LabelsRepo.SERVICE_COLOR)
    @Property("Service color")
    private Integer serviceColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;

    public Services() {
        super();
    }

    public Services(String name) {
        super(name);
    }

    /**
     * Creates the ServicesPropertySource lazily on the first IPropertySource request and caches it
     * in propertySource, so later requests get the same instance; other adapter types go to the
     * superclass.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null)
                propertySource = new ServicesPropertySource<>(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getEngineDestroyMethodName() {
        return "onDestroy";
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
        // Asks the behavior for one free name and takes the first entry, so it relies on a
        // non-empty list for a count of 1.
        return getFreeElementNames(suggestedName, 1).get(0);
    }

    @Override
    public List<String> getFreeElementNames(String suggestedName, int count) {
        return orderableContainerBehavior.getFreeElementNames(suggestedName, count);
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        // Refuses anything that is not an IServicesElement before the behavior's own checks run,
        // so a plain AbstractMarkup is refused here even if the behavior would take it.
        if(element instanceof IServicesElement) {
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

    protected void fireElementAdded(AbstractModelElement element) {
        // Sets the parent before firing so listeners of "Child added" already see the element
        // attached; the event carries null as old value and the element as new value.
        element.setParent(this);
        firePropertyChange("Child added", null, element);
    }

    /**
     * Clears the element's indicators and stops listening to it, then fires "Indicators changed"
     * before "Child removed", whose old value is the removed element and new value null.
     */
    protected void fireEventsOnRemove(AbstractModelElement element) {
        element.removeAllIndicators();
        element.removePropertyChangeListener(this);
        firePropertyChange("Indicators changed");
        firePropertyChange("Child removed", element, null);
    }

    @Override
    public Object clone() {
        // After the superclass copy, the copy's waiting area, if any, is reparented to the copy,
        // and each child of this container is cloned and added to the copy.
        Services result = (Services)super.clone();
        if(result.getWaitingArea() != null) {
            result.getWaitingArea().setParent(result);
        }
        for(AbstractModelElement markup : orderableContainerBehavior.getChildren()) {
            result.addModelElement((AbstractModelElement)markup.clone());
        }
        return result;
    }

    @Override
    public abstract Collection<AbstractMarkup> getChildren();

    @Override
    public ITreeNode[] getTreeChildren() {
        Collection<AbstractMarkup> children = getChildren();
        // Sizes the array to the collection so toArray fills it in place; an empty collection
        // yields an empty array.
        return children.toArray(new ITreeNode[children.size()]);
    }

    public PolygonArea getWaitingArea() {
        return waitingArea;
    }

    public void setWaitingArea(PolygonArea area) {
        // Stops listening to the previous area before replacing it; a non-null new area is
        // listened to and reparented here, while null just clears the field.
        if(this.waitingArea != null) {
            this.waitingArea.removePropertyChangeListener(this);
        }
        this.waitingArea = area;
        if(area != null) {
            this.waitingArea.addPropertyChangeListener(this);
            this.waitingArea.setParent(this);
        }
    }

    /**
     * Builds a fresh LinkedList on every call by walking the behavior's children in order and
     * keeping only AbstractServiceUnit instances, so children [unitA, other, unitB] give [unitA,
     * unitB].
     */
    public List<? extends AbstractServiceUnit> getServices() {
        List<AbstractServiceUnit> result = new LinkedList<>();
        for(AbstractMarkup markup : orderableContainerBehavior.getChildren()) {
            if(markup instanceof AbstractServiceUnit) {
                result.add((AbstractServiceUnit)markup);
            }
        }
        return result;
    }

    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICES_NUM_LEFT_SPINNER)
    @TopAdjacement("Ground")
    @Label(LabelsRepo.NUM_OF_SERVICES)
    @Dependency({"Child added", "Child removed"})
    @Property(value = "Number of Services", custom = true)
    public int getNumberOfServices() {
        // Rebuilds the filtered list each time, so the cost grows with the number of children; for
        // [unitA, other, unitB] it returns 2.
        return getServices().size();
    }

    public Integer getServiceColor() {
        return serviceColor;
    }

    public void setServiceColor(Integer serviceColor) {
        // Keeps the previous value so the "Service color" event carries both old and new; null is
        // accepted.
        final Integer old = this.serviceColor;
        this.serviceColor = serviceColor;
        firePropertyChangeWithCheck("Service color", old, this.serviceColor);
    }

}
