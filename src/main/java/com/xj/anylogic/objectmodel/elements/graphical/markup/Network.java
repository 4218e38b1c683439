/*
 * Holds network markup as an ordered list of AbstractMarkup children that also implement
 * INetworkElement, and keeps each child's network back-reference matched to membership. Add and
 * insert set the child's network and parent and fire Child added. Remove clears the network and
 * fires removal events. moveBefore only reorders and fires an order event. Free names come from
 * the nearest ActiveObjectClass or Experiment ancestor. Cloning copies every child and then points
 * cloned connections at the cloned ends.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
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
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.NetworkPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertySource;

public class Network extends AbstractAnimationLayerElement implements IOrderableContainer, IEngineClassPresenter, IMarkupElement, MarkupAggregator{

  @Clone @Section(SectionName.POSITION_AND_SIZE_SECTION) @Widget(WidgetType.TEXT_EDITOR_HALF) @Label(LabelsRepo.Z_LEVEL) @Property("z")
  private double z  ;
  /**
   * Single ordered store for all children; its order is the order used by getChildren,
   * getFollowingElement and the insert and move methods.
   */
  private List<AbstractMarkup> elements = new LinkedList<AbstractMarkup>();
  public static final String ENGINE_SHAPE_CLASS_NAME = "com.xj.anylogic.engine.markup.Network";

  public Network() {
    super();
  }

  public Network(String name) {
    super(name);
  }

  @Override
  @CodeGenMethod
  public String getEngineShapeClassName() {
    return ENGINE_SHAPE_CLASS_NAME;
  }

  @Override
  public String getObjectTypeName() {
    return UiStrings.NETWORK;
  }

  @Override
  public Object getAdapter(Class adapterType) {
    if (adapterType == IPropertySource.class) {
      if (propertySource == null) {
        propertySource = new NetworkPropertySource(this);
      }
      return propertySource;
    }
    return super.getAdapter(adapterType);
  }



  /**
   * Read-only view over the live list, so changes must go through the add, insert, move and remove
   * methods, which fire events.
   */
  @Override
  public Collection<AbstractMarkup> getChildren() {
    return Collections.unmodifiableList(elements);
  }

  /**
   * Checks run in order: the element must be an INetworkElement (this rejects null), then an
   * AbstractMarkup, then not already in the list by equals; each failure throws
   * IllegalArgumentException. Only then is it appended, given this network as back-reference, and
   * announced.
   */
  @Override
  public void addModelElement(AbstractModelElement elem) {
    if (!(elem instanceof INetworkElement))
      throw new IllegalArgumentException("Element must be present: " + elem);
    List list = getListForElement(elem);
    if (list == null)
      throw new IllegalArgumentException("Element cannot be added to container: " + elem);
    if (list.contains(elem))
    {
      throw new IllegalArgumentException("Child already exists in this group");
    }
    list.add(elem);
    ((INetworkElement)elem).setNetwork(this);
    fireElementAdded(elem);
  }

  /**
   * Lists children for the tree view in list order, skipping PointNode children whose isFakeNode
   * is true.
   */
  @Override
  public ITreeNode[] getTreeChildren() {
      List filteredChildren = new ArrayList();
      for(AbstractModelElement child : this.getChildren())
      {
        if(child instanceof PointNode && ((PointNode) child).isFakeNode())
          continue;
        filteredChildren.add(child);
      }
      return (ITreeNode[]) filteredChildren.toArray(new ITreeNode[filteredChildren.size()]);
  }

  /**
   * Sets the parent before firing, so Child added listeners see the element already attached.
   */
  protected void fireElementAdded(AbstractModelElement elem)
  {
    elem.setParent(this);

    firePropertyChange("Child added", null, elem);
  }

  /**
   * Returns the children list for elements that are both INetworkElement and AbstractMarkup, and
   * null otherwise, including for null; callers treat null as an unsupported type.
   */
  private List<? extends AbstractModelElement> getListForElement(AbstractModelElement elem) {
    if(elem instanceof INetworkElement && elem instanceof AbstractMarkup)
      return elements;
    return null;
  }

  /**
   * Throws for elements that are not INetworkElement or not AbstractMarkup, and returns false with
   * no events if the element is absent. On removal the back-reference is cleared before events
   * fire.
   */
  @Override
  public boolean removeModelElement(AbstractModelElement simpleElement) {
    if (!(simpleElement instanceof INetworkElement))
      throw new IllegalArgumentException("Element must be not null");
    List list = getListForElement(simpleElement);
    if (list == null)
      throw new IllegalArgumentException("Unknown Element Type. Element cannot be removed from collection: " + simpleElement);
    boolean removed = list.remove(simpleElement);
    if (removed)
    {
      ((INetworkElement)simpleElement).setNetwork(null);
      fireEventsOnRemove(simpleElement);
    }
    return removed;
  }

  /**
   * Drops the element's indicators and stops this network listening to it, then fires Indicators
   * changed and Child removed with the element as the old value.
   */
  protected void fireEventsOnRemove(AbstractModelElement simpleElement) {
    simpleElement.removeAllIndicators();
      simpleElement.removePropertyChangeListener(this);
      firePropertyChange("Indicators changed");
    firePropertyChange("Child removed", simpleElement, null);
  }

  @Override
  public String getFreeElementName(String prefix) {


    // Requests one name and takes the first, so it relies on getFreeElementNames returning at
    // least one.
    return getFreeElementNames(prefix, 1).get(0);
  }

  @Override
  public List<String> getFreeElementNames(String prefix, int n) {
    // Names are taken from the nearest enclosing ActiveObjectClass or Experiment, so they are
    // unique within that scope. With no such ancestor, n names are made from the prefix alone.
    AbstractModelElement p = getParent();
    while ((p != null) && (!(p instanceof ActiveObjectClass)) && (!(p instanceof Experiment))) {
      p = p.getParent();
    }
    if (p != null) {
      AbstractContainerElement thisGroup = (AbstractContainerElement)p;
      return thisGroup.getFreeElementNames(prefix, n);
    }
    return ModelElementFactory.nextFreeNames(prefix, n, Collections.<AbstractModelElement>emptyList());
  }

  /**
   * Accepts only supported types, and rejects an element that is this network's parent or any
   * further ancestor. This keeps a container from ending up inside itself. The check compares
   * identity and walks to the root even after a match.
   */
  @Override
  public boolean acceptAsChild(AbstractModelElement element) {
    boolean acceptable = getListForElement(element) != null;
    AbstractModelElement par = getParent();
    while(par != null)
    {
      acceptable = acceptable && !(par == element);
      par = par.getParent();
    }
    return acceptable;
  }

  /**
   * Returns the element after the given one, or null if it is last; for a list a, b, c it gives c
   * for b and null for c. Throws for unsupported types or elements not in the list.
   */
  @Override
  public AbstractModelElement getFollowingElement(AbstractModelElement element) {
    List list = this.getListForElement(element);
    if (list == null)
      throw new IllegalArgumentException("Element is not supported by container: " + element);
    for (Iterator i = list.iterator(); i.hasNext(); ) {
      AbstractModelElement cur = (AbstractModelElement)i.next();
      if (element.equals(cur)) {
        return i.hasNext() ? (AbstractModelElement)i.next() : null;
      }
    }
    throw new IllegalArgumentException("Element not found in container: " + element);
  }

  /**
   * Sets the back-reference first, then inserts at the current index of insertBefore; a null or
   * absent insertBefore appends instead. With a, b: inserting x before b gives a, x, b, and
   * inserting before an absent z gives a, b, x.
   */
  @Override
  public void insertBefore(AbstractModelElement element, AbstractModelElement insertBefore) {
    if (element == null)
      throw new IllegalArgumentException("Element must be not null");
    List list = getListForElement(element);
    if (list == null) {
      throw new IllegalArgumentException("Element is not supported in container: " + element);
    }
    ((INetworkElement)element).setNetwork(this);
    if (insertBefore == null)
    {
      list.add(element);
      fireElementAdded(element);
    }
    else {
      int pos = list.indexOf(insertBefore);
      if (pos > -1)
      {
        list.add(pos, element);
        fireElementAdded(element);
      } else {
        list.add(element);
        fireElementAdded(element);
      }
    }
  }

  /**
   * Removes the element first, then finds moveBefore in the shortened list. With a, b, c: moving c
   * before a gives c, a, b, and moving a before c gives b, a, c. A null or absent moveBefore, or
   * one equal to the element, appends it. A missing element throws and leaves the list unchanged.
   * Only Children order changed fires.
   */
  @Override
  public void moveBefore(AbstractModelElement element, AbstractModelElement moveBefore) {
    if (element == null) {
      throw new IllegalArgumentException("Element must be not null");
    }
    List list = getListForElement(element);

    if (list == null) {
      throw new IllegalArgumentException("Element is not supported in container: " + element);
    }
    if (moveBefore != null)
    {
      if (!list.remove(element)) {
        throw new IllegalArgumentException("Element not found in container: " + element);
      }

      int pos = list.indexOf(moveBefore);
      if (pos > -1)
      {
        list.add(pos, element);
      }
      else
      {
        list.add(element);
      }

      firePropertyChange("Children order changed");
    }
    else
    {
      if (!list.remove(element)) {
        throw new IllegalArgumentException("Element not found in container: " + element);
      }
      list.add(element);

      firePropertyChange("Children order changed");
    }
  }

  @Override
  public Object clone() {
    // Maps each original child to its clone so the second pass can translate connection ends.
    Map map = new HashMap();//original/clone
    Network clone = (Network) super.clone();
    // clone elements
    for (AbstractModelElement child : elements) {

      AbstractModelElement childClone = (AbstractModelElement) child.clone();
      clone.addModelElement(childClone);
      map.put(child, childClone);
    }

    // reattach cloned connections to cloned ends
    for (AbstractModelElement child : elements) {
      // Runs after all children are cloned, so both ends can be looked up; an end that is not a
      // child of this network maps to null.
      AbstractModelElement childClone = (AbstractModelElement) map.get(child);
      if (child instanceof IConnection && childClone instanceof IConnection) {
        IConnection connection = (IConnection) child;
        IConnection cloneConnection = (IConnection) childClone;
        IConnectable source = connection.getSource();
        IConnectable target = connection.getTarget();
        cloneConnection.setSource((IConnectable)map.get(source));
        cloneConnection.setTarget((IConnectable)map.get(target));
      }
    }

    return clone;
  }

  /**
   * A parent that is not an ActiveObjectClass, or no parent, is logged to standard error and gives
   * null.
   */
  public ITreeNode getTreeParent() {
    AbstractModelElement parent = getParent();
    if(!(parent instanceof ActiveObjectClass)) {
      System.err.println("Parent is invalid for " + this + " : "+ parent);
      return null;
    }
    return ((ActiveObjectClass)parent).getPresentationGroup();
  }

  /**
   * Returns the backing list itself, not the read-only view that getChildren returns.
   */
  @Override
  public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
    return elements;
  }

  public double getZ() {
    return z;
  }

  /**
   * Stores the new value first, then fires the change with the old and new values.
   */
  public void setZ(double value) {
    double z1 = this.z;
    this.z = value;
    firePropertyChangeWithCheck("z", z1, value);
  }
}
