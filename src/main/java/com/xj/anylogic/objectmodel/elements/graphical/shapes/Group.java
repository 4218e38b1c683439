/*
 * A graphical container shape that keeps its child shapes, controls, charts and walls in four
 * separate ordered lists and exposes them together as one child collection. getListForElement
 * picks the list for an element by its type, and the add, insert, move, remove and
 * following-element methods all use it, so a child's position only counts against children of the
 * same kind. Adding sets the child's parent to this group and fires "Child added"; removing clears
 * the child's indicators, detaches this group as its listener and fires removal events. The group
 * also stores rotation, scaling and z both as fixed values and as code strings, and each setter
 * fires a change named exactly as the field's @Property value. Cloning copies these settings and
 * adds a clone of every child except embedded object presentations.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.IOrderableContainer;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.IRotatable;
import com.xj.anylogic.objectmodel.elements.graphical.IScaled3DCode;
import com.xj.anylogic.objectmodel.elements.graphical.IXYZRotationCode;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractWall;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.GroupPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.MathTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertySource;

public class Group extends AbstractShape implements IContainer, IOrderableContainer, IRotatable, IScaled3DCode, IXYZRotationCode, IShape3D {
    /**
     * One list per kind of child; the getters below hand out read-only views, so changes must go
     * through addModelElement, insertBefore, moveBefore or removeModelElement to keep parents and
     * events in step.
     */
    protected List<AbstractShape> shapes = new ArrayList<>();
    protected final List<com.xj.anylogic.objectmodel.elements.graphical.controls.Control> controls = new ArrayList<>();
    protected final List<AbstractChart> charts = new ArrayList<>();
    protected final List<AbstractWall> walls = new ArrayList<>();

    /**
     * Kept in the form returned by formatCodeValue and read back through formatOutputValue; empty
     * by default.
     */
    @Clone
    @CodeField
    @Section(SectionName.ADVANCED_SECTION)
    @TopAdjacement("On Click Code")
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.ON_DRAW)
    @Property("On Draw Code")
    private String onDrawCode = "";

    /**
     * Starts as a zero-size rectangle at the origin, and nothing in this class assigns a new one.
     */
    private Rectangle selectionArea = new Rectangle(0, 0, 0, 0);

    /* ROTATION */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @TopAdjacement("z")
    @Widget(value = WidgetType.ROTATION_EDITOR, dualWith = "Rotation Code")
    @Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
    @Property("Rotation")
    private float rotation = 0f;

    /**
     * Has no section or widget of its own; the "Rotation" property's editor names it through
     * dualWith, so the value and its code are edited as a pair.
     */
    @Clone
    @CodeField
    @Property("Rotation Code")
    private String rotationCode = "";

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @TopAdjacement("Rotation")
    @Label(LabelsRepo.ROTATION_X_RAD)
    @Widget(WidgetType.CODE_EDITOR)
    @Property("Rotation X Code")
    @Disable(ruleConditions = {@RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = {RuleEnum.IS_PERSISTENT})})
    @CodeField
    private String rotationXCode = "";

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @TopAdjacement("Rotation X Code")
    @Label(LabelsRepo.ROTATION_Y_RAD)
    @Widget(WidgetType.CODE_EDITOR)
    @Property("Rotation Y Code")
    @Disable(ruleConditions = {@RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = {RuleEnum.IS_PERSISTENT})})
    @CodeField
    private String rotationYCode = "";

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @TopAdjacement("Rotation Y Code")
    @Label(LabelsRepo.SCALE_X)
    @Widget(WidgetType.CODE_EDITOR)
    @Property("X Scale Code")
    @CodeField
    private String scaleXCode = "";

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @TopAdjacement("X Scale Code")
    @Label(LabelsRepo.SCALE_Y)
    @Widget(WidgetType.CODE_EDITOR)
    @Property("Y Scale Code")
    @CodeField
    private String scaleYCode = "";

    /**
     * Unlike the X and Y scale codes, this one carries the same Disable rule as the X and Y
     * rotation codes and z.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @TopAdjacement("Y Scale Code")
    @Label(LabelsRepo.SCALE_Z)
    @Widget(WidgetType.CODE_EDITOR)
    @Property("Z Scale Code")
    @Disable(ruleConditions = {@RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = {RuleEnum.IS_PERSISTENT})})
    @CodeField
    private String scaleZCode = "";

    /**
     * Defaults to 0.0 and is paired through dualWith with the "z Code" property.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @TopAdjacement("y")
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "z Code")
    @Label(LabelsRepo.Z)
    @Disable(ruleConditions = {@RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = {RuleEnum.IS_PERSISTENT})})
    @Property("z")
    private double z;

    @Clone
    @Property("z Code")
    @CodeField
    private String zCode = "";

    public Group() {
        super();
    }

    public Group(String name) {
        super(name);
    }

    /**
     * The property source is created lazily on the first IPropertySource request and cached, so
     * later requests get the same GroupPropertySource instance; other adapter types go to the
     * superclass.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new GroupPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    /**
     * Built fresh on each call from the four child lists, so it covers every kind of child that
     * getListForElement accepts.
     */
    @Override
    public Collection<AbstractModelElement> getChildren() {
        return new JointCollection<>(shapes, controls, charts, walls);
    }

    /**
     * Shared group label followed by the suffix that ModelUtilities computes for this element.
     */
    @Override
    public String getObjectTypeName() {
        return UiStrings.GROUP + ModelUtilities.getSuffix(this);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeGroup";
    }

    public String getOnDrawCode() {
        return formatOutputValue(onDrawCode);
    }

    /**
     * The previous value is captured before the overwrite so the change event carries both the old
     * and the formatted new text.
     */
    public void setOnDrawCode(String code) {
        String prev = onDrawCode;
        onDrawCode = formatCodeValue(code);
        firePropertyChangeWithCheck("On Draw Code", prev, onDrawCode);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        // Stores and reports the value after MathTools.normalizeAngle, not the raw argument.
        float oldCode = this.rotation;
        this.rotation = MathTools.normalizeAngle(rotation);
        firePropertyChangeWithCheck("Rotation", oldCode, this.rotation);
    }

    @Override
    public String getRotationCode() {
        return formatOutputValue(rotationCode);
    }

    @Override
    public void setRotationCode(String rotationCode) {
        String prev = this.rotationCode;
        this.rotationCode = formatCodeValue(rotationCode);
        firePropertyChangeWithCheck("Rotation Code", prev, this.rotationCode);
    }

    @Override
    public String getRotationXCode() {
        return formatOutputValue(rotationXCode);
    }

    @Override
    public void setRotationXCode(String code) {
        String prevCode = rotationXCode;
        rotationXCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Rotation X Code", prevCode, rotationXCode);
    }

    @Override
    public String getRotationYCode() {
        return formatOutputValue(rotationYCode);
    }

    @Override
    public void setRotationYCode(String code) {
        String prevCode = rotationYCode;
        rotationYCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Rotation Y Code", prevCode, rotationYCode);
    }

    @Override
    public String getScaleZCode() {
        return formatOutputValue(scaleZCode);
    }

    @Override
    public void setScaleZCode(String scaleZCode) {
        String prevScaleZCode = this.scaleZCode;
        this.scaleZCode = formatCodeValue(scaleZCode);
        firePropertyChangeWithCheck("Z Scale Code", prevScaleZCode, this.scaleZCode);
    }

    @Override
    public String getScaleXCode() {
        return formatOutputValue(scaleXCode);
    }

    @Override
    public void setScaleXCode(String scaleXCode) {
        String prev = this.scaleXCode;
        this.scaleXCode = scaleXCode;
        firePropertyChangeWithCheck("X Scale Code", prev, this.scaleXCode);
    }

    @Override
    public String getScaleYCode() {
        return formatOutputValue(scaleYCode);
    }

    @Override
    public void setScaleYCode(String scaleYCode) {
        String prev = this.scaleYCode;
        this.scaleYCode = scaleYCode;
        firePropertyChangeWithCheck("Y Scale Code", prev, this.scaleYCode);
    }

    /**
     * Returns the stored Rectangle object itself, so any change a caller makes to it changes this
     * group's selection area.
     */
    public Rectangle getSelectionArea() {
        return selectionArea;
    }

    /**
     * Searches depth-first through nested groups only, comparing with equals; e.g. if A holds B
     * and B holds C, A.containsGroup(C) finds no match among A's own children, recurses into B and
     * returns true there.
     */
    public boolean containsGroup(Group group) {
        for (AbstractModelElement obj : getChildren()) {
            if (obj instanceof Group) {
                if (obj.equals(group)) return true;
                if (((Group) obj).containsGroup(group)) return true;
            }
        }
        return false;
    }

    /**
     * Only the shapes list is given as animation layer content; controls, charts and walls are
     * left out.
     */
    @Override
    public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
        return getShapes();
    }

    /**
     * Read-only view backed by the live list, so it reflects later additions and removals.
     */
    public List<AbstractShape> getShapes() {
        return Collections.unmodifiableList(shapes);
    }

    public List<com.xj.anylogic.objectmodel.elements.graphical.controls.Control> getControls() {
        return Collections.unmodifiableList(controls);
    }

    public List<AbstractChart> getCharts() {
        return Collections.unmodifiableList(charts);
    }

    /**
     * getChildren builds a new collection on each call, and toArray with an ITreeNode array throws
     * ArrayStoreException if a child is not an ITreeNode.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return getChildren().toArray(new ITreeNode[getChildren().size()]);
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        // The type check comes first; the loop then walks from this group up to the root and
        // rejects the element if it is the same object as any node on that chain, e.g. when B sits
        // inside A, B.acceptAsChild(A) fails once the walk reaches A.
        boolean correctType = getListForElement(element) != null;
        // neither this group nor an ancestor of it can become its child
        AbstractModelElement p = this;
        while (p != null) {
            correctType &= (p != element);
            p = p.getParent();
        }
        return correctType;
    }

    /**
     * Appends to the end of the element's type list; it throws on null, on a type no list accepts
     * and on an element the list already contains by equals.
     */
    @Override
    public void addModelElement(AbstractModelElement element) {
        if (element == null) throw new IllegalArgumentException("Element must be not null");
        List<AbstractModelElement> l = (List<AbstractModelElement>) getListForElement(element);
        if (l == null) throw new IllegalArgumentException("Element cannot be added to container: " + element);
        else if (l.contains(element)) {
            throw new IllegalArgumentException("Child already exists in this group");
        } else {
            // The element is in the list before fireElementAdded runs, so listeners of "Child
            // added" already see it among the children.
            l.add(element);
            fireElementAdded(element);
        }
    }

    /**
     * Same naming rule as getFreeElementNames, asking for one name and taking the first.
     */
    @Override
    public String getFreeElementName(String namePrefix) {
        return getFreeElementNames(namePrefix, 1).get(0);
    }

    @Override
    public List<String> getFreeElementNames(String namePrefix, int count) {
        AbstractModelElement parent = getParent();
        // Climbs past any nesting of groups to the nearest active object class or experiment, so
        // names are made unique within that owner rather than within this group.
        while (!(parent == null || parent instanceof ActiveObjectClass || parent instanceof Experiment)) {
            parent = parent.getParent();
        }
        // With no such owner, count names are made from the prefix alone.
        return parent != null ? ((AbstractContainerElement) parent).getFreeElementNames(namePrefix, count) : ModelElementFactory.nextFreeNames(namePrefix, count, Collections.<AbstractModelElement>emptyList());
    }

    /**
     * Returns false without firing events when the element is not in its list, but throws when its
     * type has no list at all.
     */
    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        if (element == null) throw new IllegalArgumentException("Element must be not null");
        Collection<AbstractModelElement> l = (Collection<AbstractModelElement>) getListForElement(element);
        if (l == null)
            throw new IllegalArgumentException("Unknown Element Type. Element cannot be removed from collection: " + element);
        boolean result = l.remove(element);
        if (result) {
            fireEventsOnRemove(element);
        }

        return result;
    }

    /**
     * The parent is set before the event fires, so listeners can already read the new parent from
     * the element.
     */
    protected void fireElementAdded(AbstractModelElement element) {
        element.setParent(this);
        firePropertyChange("Child added", null, element);
    }

    /**
     * Indicators are removed and "Indicators changed" fires before "Child removed".
     */
    protected void fireEventsOnRemove(AbstractModelElement element) {
        element.removeAllIndicators();
        element.removePropertyChangeListener(this);
        firePropertyChange("Indicators changed");
        firePropertyChange("Child removed", element, null);
    }

    /**
     * Control is tested first, so an element that is both a Control and an AbstractShape goes to
     * controls; null means the group cannot hold the element.
     */
    public List<? extends AbstractModelElement> getListForElement(AbstractModelElement element) {
        if (element instanceof com.xj.anylogic.objectmodel.elements.graphical.controls.Control) {
            return controls;
        } else if (element instanceof AbstractShape) {
            return shapes;
        } else if (element instanceof AbstractChart) {
            return charts;
        } else if (element instanceof AbstractWall) {
            return walls;
        }
        return null;
    }

    /**
     * Looks only within the element's own type list, so the result is the next child of the same
     * kind, e.g. with shapes [a, b, c] the answer for b is c and for c is null; a missing element
     * throws.
     */
    @Override
    public AbstractModelElement getFollowingElement(AbstractModelElement element) {
        List<AbstractModelElement> l = (List<AbstractModelElement>) getListForElement(element);
        if(l == null)
            throw new IllegalArgumentException("Element is not supported by container: " + element);

        Iterator<AbstractModelElement> iterator = l.iterator();

        while (iterator.hasNext()) {
            AbstractModelElement child = iterator.next();
            if (element.equals(child)) {
                return (iterator.hasNext() ? iterator.next() : null);
            }
        }

        throw new IllegalArgumentException("Element not found in container: " + element);
    }

    /**
     * A null followingElement appends the new element at the end of its list.
     */
    @Override
    public void insertBefore(AbstractModelElement newElement, AbstractModelElement followingElement) {
        if (newElement == null) throw new IllegalArgumentException("Element must be not null");
        List<AbstractModelElement> l = (List<AbstractModelElement>) getListForElement(newElement);
        if (l != null) {
            if (followingElement == null) {
                l.add(newElement);
                fireElementAdded(newElement);
            } else {
                // followingElement is looked up by equals in the new element's type list, and the
                // insert at its index pushes it one place right, e.g. [a, b, c] with x before b
                // gives [a, x, b, c].
                int index = l.indexOf(followingElement);
                if (index > -1) {
                    l.add(index, newElement);
                    fireElementAdded(newElement);
                } else {
                    throw new IllegalArgumentException("followingElement to not found: " + followingElement);
                }
            }
        } else {
            throw new IllegalArgumentException("Element is not supported in container: " + newElement);
        }
    }

    /**
     * Reorders within one type list and fires only "Children order changed"; the parent and the
     * add or remove events are untouched.
     */
    @Override
    public void moveBefore(AbstractModelElement element, AbstractModelElement followingElement) {
        if (element == null) throw new IllegalArgumentException("Element must be not null");
        List<AbstractModelElement> l = (List<AbstractModelElement>) getListForElement(element);
        if (l != null) {
            if (followingElement != null) {

                // Removing before looking up the index matters, since removal shifts later
                // indices; e.g. moving a before c in [a, b, c, d] gives [b, c, d], c at 1, then
                // [b, a, c, d].
                boolean result = l.remove(element);
                if (result) {
                    int index = l.indexOf(followingElement);
                    // If followingElement is not in the list, the element goes to the end instead
                    // of raising an error.
                    if (index > -1) l.add(index, element);
                    else l.add(element);

                    firePropertyChange("Children order changed");
                } else {
                    throw new IllegalArgumentException("Element not found in container: " + element);
                }
            } else {
                boolean result = l.remove(element);
                if (result) {
                    l.add(element);
                    firePropertyChange("Children order changed");
                } else {
                    throw new IllegalArgumentException("Element not found in container: " + element);
                }
            }
        } else {
            throw new IllegalArgumentException("Element is not supported in container: " + element);
        }
    }

    /**
     * Each child clone is added through addModelElement, so its parent becomes the copy and a
     * "Child added" event fires on the copy for it.
     */
    @Override
    public Object clone() {
        Group group = (Group) super.clone();

        for (AbstractShape shape : shapes) {
            // Embedded object presentations are left out, so the copy holds every other shape but
            // none of these.
            if (!(shape instanceof EmbeddedObjectPresentation)) {
                group.addModelElement((AbstractModelElement) shape.clone());
            }
        }
        for (com.xj.anylogic.objectmodel.elements.graphical.controls.Control control : controls) {
            group.addModelElement((AbstractModelElement) control.clone());
        }
        for (AbstractChart chart : charts) {
            group.addModelElement((AbstractModelElement) chart.clone());
        }

        for (AbstractWall wall : walls) {
            group.addModelElement((AbstractModelElement) wall.clone());
        }

        return group;
    }

    @Override
    public double getZ() {
        return z;
    }

    /**
     * The old value is read before assignment so the "z" event can report both values.
     */
    @Override
    public void setZ(double z) {
        double oldValue = this.z;
        this.z = z;
        firePropertyChangeWithCheck("z", oldValue, this.z);
    }

    @Override
    public String getZCode() {
        return formatOutputValue(zCode);
    }

    @Override
    public void setZCode(String zCode) {
        String prevZCode = this.zCode;
        this.zCode = formatCodeValue(zCode);
        firePropertyChangeWithCheck("z Code", prevZCode, this.zCode);
    }
}
