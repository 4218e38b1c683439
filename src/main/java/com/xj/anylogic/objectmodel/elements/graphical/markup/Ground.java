/*
 * Model element for a ground layer in an ActiveObjectClass presentation, holding ordered ground
 * elements and a z level. Child storage, ordering, naming and acceptance are delegated to one
 * OrderableContainerBehavior, so the container methods mostly forward to it. acceptAsChild adds a
 * type filter before forwarding. In the tree view the ground sits under its parent's presentation
 * group, and its property sheet is reached through getAdapter.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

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
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.GroundPropertySource;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.Collection;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Ground extends AbstractAnimationLayerElement implements IOrderableContainer, IEngineClassPresenter, MarkupAggregator {

  @Clone @Section(SectionName.POSITION_AND_SIZE_SECTION) @Widget(WidgetType.TEXT_EDITOR_HALF) @Label(LabelsRepo.Z_LEVEL) @Property("z")
  private double z  ;
  /**
   * Single store of this ground's children; every child-related method below forwards to it.
   */
  OrderableContainerBehavior<AbstractGroundElement> containerBehavior = new OrderableContainerBehavior<>(this);
  public static final String ENGINE_SHAPE_CLASS_NAME = "com.xj.anylogic.engine.markup.Ground";

  public Ground() {
    super();
  }

  public Ground(String name) {
    super(name);
  }

  @Override
  @CodeGenMethod
  public String getEngineShapeClassName() {
    return ENGINE_SHAPE_CLASS_NAME;
  }

  public String getObjectTypeName() {
    return "Ground";
  }

  /**
   * Creates the property source on the first request and keeps it in the inherited propertySource
   * field, so later requests get the same instance; other adapter types go to the superclass.
   */
  @Override
  public Object getAdapter(Class adapterType) {
    if (adapterType == IPropertySource.class) {
      if (propertySource == null) {
        propertySource = new GroundPropertySource(this);
      }
      return propertySource;
    }
    return super.getAdapter(adapterType);
  }

  /**
   * Copies the delegate's children into an array for the tree view; each child must also be an
   * ITreeNode, or toArray throws ArrayStoreException.
   */
  public ITreeNode[] getTreeChildren() {
    Collection children = this.getChildren();
    return (ITreeNode[]) children.toArray(new ITreeNode[children.size()]);
  }

  /**
   * With a parent that is not an ActiveObjectClass, or with no parent, this logs to standard error
   * and returns null.
   */
  public ITreeNode getTreeParent() {
    AbstractModelElement parent = getParent();
    if(!(parent instanceof ActiveObjectClass)) {
      System.err.println("Parent is invalid for " + this + " : "+ parent);
      return null;
    }
    return ((ActiveObjectClass)parent).getPresentationGroup();
  }

  public double getZ() {
    return z;
  }

  /**
   * Stores the new value before firing the change with the old and new values, so listeners read
   * the updated z.
   */
  public void setZ(double value) {
    double z1 = this.z;
    this.z = value;
    firePropertyChangeWithCheck("z", z1, value);
  }

  /**
   * Clones the element through the superclass, then clones each child and adds the copy to the
   * clone through addModelElement, so the clone gets its own child copies.
   */
  @Override
  public Object clone() {
    Ground clone = (Ground) super.clone();

    // clone children
    for (AbstractModelElement child : containerBehavior.getChildren()) {
      AbstractModelElement childClone = (AbstractModelElement) child.clone();
      clone.addModelElement(childClone);
    }

    return clone;
  }

  @Override
  public Collection<AbstractGroundElement> getChildren() {
    return containerBehavior.getChildren();
  }

  @Override
  public boolean removeModelElement(AbstractModelElement e) {
    return containerBehavior.removeModelElement(e);
  }

  @Override
  public String getFreeElementName(String prefix) {
    // Asks for a single name and takes the first, so it relies on the delegate returning a
    // non-empty list.
    return getFreeElementNames(prefix, 1).get(0);
  }

  @Override
  public List<String> getFreeElementNames(String prefix, int count) {
    return containerBehavior.getFreeElementNames(prefix, count);
  }

  @Override
  public AbstractModelElement getFollowingElement(AbstractModelElement element) {
    return containerBehavior.getFollowingElement(element);
  }

  @Override
  public void insertBefore(AbstractModelElement element, AbstractModelElement insertBefore) {
    containerBehavior.insertBefore(element, insertBefore);
  }

  @Override
  public void moveBefore(AbstractModelElement element, AbstractModelElement moveBefore) {
    containerBehavior.moveBefore(element, moveBefore);
  }

  @Override
  public void addModelElement(AbstractModelElement elem) {
    containerBehavior.addModelElement(elem);
  }

  /**
   * Rejects anything that is not an IGroundElement, including null, before the delegate's own
   * check runs.
   */
  @Override
  public boolean acceptAsChild(AbstractModelElement controlledElement) {
    if ((controlledElement instanceof IGroundElement))
    {
      return containerBehavior.acceptAsChild(controlledElement);
    }
    return false;
  }

  @Override
  public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
    return containerBehavior.getAnimationLayerElements();
  }
}
