/*
 * Abstract base for variables that may be arrays over dimensions and that own an ordered list of
 * custom expressions, an optional set of shadows, unit settings and a color. Custom expressions
 * are the container children: the IContainer methods route through addCustomExpression and
 * removeCustomExpression, which set the parent or stop listening and fire change events, while the
 * tree shows only shadows. Shadows live in a set created on the first addShadow. Unit changes are
 * reported to UnitsStorage with old and new state before the change event fires, and dimension
 * references become Dimension objects only when resolved.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.UnitsStorage;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class DynamicVariable
extends Variable
implements IContainer,
IUnitable,
IArrayVariable,
IShadowable {
    /**
     * Placed under Color in the general section and declared dependent on Dimension References.
     */
    @Clone
    @Label(value=LabelsRepo.ARRAY)
    @Section(value=SectionName.GENERAL_SECTION)
    @Widget(value=WidgetType.ARRAY_CHECKBOX)
    @TopAdjacement(value="Color")
    @Dependency(value="Dimension References")
    @OneElementSelection
    @Property(value="Array")
    private boolean array = false;
    /**
     * Replaced as a whole by setDimensionReferences; the getter returns this same list, so edits
     * made through it fire no event.
     */
    @Clone
    @Property(value="Dimension References")
    private List<DimensionReference> dimensionReferences = new ArrayList<DimensionReference>();
    /**
     * Order matters: each CustomExpression derives its name from its index here, so moving or
     * removing one renames those after it.
     */
    @Clone
    @Property(value="Expression Code")
    private final List<CustomExpression> customExpressions = new ArrayList<CustomExpression>();
    /**
     * Null until the first addShadow; a LinkedHashSet keeps insertion order and holds each shadow
     * once.
     */
    private Collection<Shadow> shadows;
    @Clone
    @Label(value=LabelsRepo.USE_UNITS)
    @Section(value=SectionName.ADVANCED_SECTION)
    @Widget(value=WidgetType.CHECKBOX_AS_LABEL)
    @Property(value="Use Units")
    private boolean useUnits;
    /**
     * Empty by default and disabled in the sheet while Use Units is false.
     */
    @Clone
    @Section(value=SectionName.ADVANCED_SECTION)
    @Widget(value=WidgetType.TEXT_EDITOR_FULL, verticalyCentered=true)
    @LeftAdjacement(value="Use Units")
    @Disable(names={"Use Units"}, values={HideDisableValue.BOOLEAN_FALSE})
    @Property(value="Unit")
    private String unit = "";
    /**
     * Null until a color is set.
     */
    @Clone
    @Label(value=LabelsRepo.COLOR)
    @Section(value=SectionName.GENERAL_SECTION)
    @Widget(value=WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
    @Property(value="Color")
    protected Integer color = null;

    public boolean isArray() {
        return this.array;
    }

    public void setArray(boolean array) {
        boolean oldArray = this.array;
        this.array = array;
        this.firePropertyChangeWithCheck("Array", oldArray, array);
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean explore) {
        // Visits this element and its children (the custom expressions) first, then any shadows.
        super.accept(visitor, explore);
        // No shadow has been added yet.
        if (this.shadows == null) {
            return;
        }
        Iterator<Shadow> it2 = this.shadows.iterator();
        while (it2.hasNext()) {
            it2.next().accept(visitor, explore);
        }
    }

    public List<Dimension> getDimensions() {
        // Unresolved references are skipped, so three references with one unresolved give two
        // dimensions; the result is a read-only view of a fresh list.
        ArrayList<Dimension> dimensions = new ArrayList<Dimension>(this.dimensionReferences.size());
        for (DimensionReference ref : this.dimensionReferences) {
            if (!ref.isResolved()) continue;
            dimensions.add((Dimension)ref.getClassElement());
        }
        return Collections.unmodifiableList(dimensions);
    }

    public DynamicVariable(String name) {
        super(name);
    }

    public DynamicVariable() {
    }

    @Override
    public List<DimensionReference> getDimensionReferences() {
        return this.dimensionReferences;
    }

    public void setDimensionReferences(List<DimensionReference> dimensionReferences) {
        // The old list is captured first, but a null argument throws before anything changes or
        // fires.
        List oldDimensionReferences = this.dimensionReferences;
        if (dimensionReferences == null) {
            throw new IllegalArgumentException("dimensionReferences must be not null");
        }
        this.dimensionReferences = dimensionReferences;
        this.firePropertyChange("Dimension References", oldDimensionReferences, this.dimensionReferences);
    }

    public List<CustomExpression> getCustomExpressions() {
        return this.customExpressions;
    }

    /**
     * Clears the list directly with no events, then re-adds each item through addCustomExpression,
     * so every item gets this variable as parent and fires its own added event.
     */
    @Deprecated
    public void setCustomExpressions(List<CustomExpression> customExpressions) {
        this.customExpressions.clear();
        for (CustomExpression expression : customExpressions) {
            this.addCustomExpression(expression);
        }
    }

    /**
     * Appends, makes this variable the expression's parent, and fires with null as the old value.
     */
    public void addCustomExpression(CustomExpression expression) {
        this.customExpressions.add(expression);
        expression.setParent(this);
        this.firePropertyChangeWithCheck("Custom Expression Added", null, expression);
    }

    /**
     * Same as the append form but at the given index; ArrayList rejects an index outside 0..size.
     */
    public void addCustomExpression(CustomExpression expression, int position) {
        this.customExpressions.add(position, expression);
        expression.setParent(this);
        this.firePropertyChangeWithCheck("Custom Expression Added", null, expression);
    }

    /**
     * Moves an expression already in the list to position, which must be an existing index
     * 0..size-1. Example: [A, B, C] with C and 0 gives oldIndex 2, removal leaves [A, B], and
     * insertion yields [C, A, B]; because position is at most size-1, it is still valid after the
     * removal. The event carries the moved expression as its old value.
     */
    public void insertCustomExpression(CustomExpression expression, int position) {
        int oldIndex;
        if (position > this.customExpressions.size() - 1 || position < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        if ((oldIndex = this.customExpressions.indexOf(expression)) == -1) {
            throw new IndexOutOfBoundsException("List does not contain the item!");
        }
        this.customExpressions.remove(oldIndex);
        this.customExpressions.add(position, expression);
        this.firePropertyChangeWithCheck("Custom Expression Inserted", expression, null);
    }

    /**
     * Removes by index after the range check and stops this variable listening to the removed
     * expression before firing.
     */
    public void removeCustomExpression(int position) {
        if (position > this.customExpressions.size() - 1 || position < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        CustomExpression expression = this.customExpressions.remove(position);
        expression.removePropertyChangeListener(this);
        this.firePropertyChangeWithCheck("Custom Expression Removed", expression, null);
    }

    public boolean removeCustomExpression(CustomExpression expression) {
        // The listener is removed even when the expression was not in the list; the event fires
        // only on an actual removal.
        boolean result = this.customExpressions.remove(expression);
        expression.removePropertyChangeListener(this);
        if (result) {
            this.firePropertyChangeWithCheck("Custom Expression Removed", expression, null);
        }
        return result;
    }

    public int indexOf(CustomExpression expression) {
        return this.customExpressions.indexOf(expression);
    }

    public CustomExpression getCustomExpression(int index) {
        return this.customExpressions.get(index);
    }

    /**
     * Wraps each dimension in a new DimensionReference and installs the list through
     * setDimensionReferences, so one event covers the whole change.
     */
    public void setDimensions(Collection<Dimension> dimensions) {
        ArrayList<DimensionReference> newDR = new ArrayList<DimensionReference>();
        for (Dimension dim : dimensions) {
            newDR.add(new DimensionReference(dim));
        }
        this.setDimensionReferences(newDR);
    }

    @Override
    public void addShadow(Shadow shadow) {
        // Adding a shadow that is already present leaves the set unchanged, yet its parent is
        // still set and the event still fires.
        if (this.shadows == null) {
            this.shadows = new LinkedHashSet<Shadow>();
        }
        this.shadows.add(shadow);
        shadow.setParent(this);
        this.firePropertyChange("Child added", null, shadow);
    }

    @Override
    public Collection<Shadow> getShadows() {
        // Callers get an empty list when no shadows exist, otherwise a read-only view of the live
        // set.
        return this.shadows == null ? Collections.emptyList() : Collections.unmodifiableCollection(this.shadows);
    }

    @Override
    public boolean removeShadow(Shadow shadow) {
        // A shadow that is not present raises an exception instead of returning false.
        if (this.shadows == null || !this.shadows.contains(shadow)) {
            throw new IllegalArgumentException(new StringBuilder().append("Unable to find specified shadow").append(shadow).toString());
        }
        shadow.removePropertyChangeListener(this);
        if (!this.shadows.remove(shadow)) {
            return false;
        }
        this.firePropertyChange("Child removed", shadow, null);
        return true;
    }

    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = this.getParent();
        if (parent != null) {
            // The cast assumes the parent is an ActiveObjectClass and throws ClassCastException
            // otherwise.
            return ((ActiveObjectClass)parent).getDynamicVariablesGroup();
        }
        return null;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Tree children are the shadows only; custom expressions do not appear here.
        return this.shadows != null ? this.shadows.toArray(new Shadow[this.shadows.size()]) : new Shadow[]{};
    }

    @Override
    public boolean isEmbeddedIcon() {
        return true;
    }

    @Override
    public Object clone() {
        DynamicVariable copy = (DynamicVariable)super.clone();
        return copy;
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        // Accepts only a CustomExpression that is already in this variable's list.
        if (element instanceof CustomExpression && this.customExpressions.contains(element)) {
            return true;
        }
        return false;
    }

    @Override
    public void addModelElement(AbstractModelElement element) {
        // Any element other than a CustomExpression makes this cast throw ClassCastException.
        this.addCustomExpression((CustomExpression)element);
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return this.getCustomExpressions();
    }

    @Override
    public String getFreeElementName(String desireName) {
        // Always returns the empty string, since getFreeElementNames ignores its arguments and
        // returns one empty name.
        return this.getFreeElementNames(desireName, 1).get(0);
    }

    @Override
    public List<String> getFreeElementNames(String elementsDescription, int amount) {
        // amount is ignored: asking for 3 names still yields a one-element list.
        return Collections.singletonList("");
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        // Custom expressions and shadows go through their own removal methods; other types return
        // false, and an absent shadow throws.
        if (element instanceof CustomExpression) {
            return this.removeCustomExpression((CustomExpression)element);
        }
        if (element instanceof Shadow) {
            return this.removeShadow((Shadow)element);
        }
        return false;
    }

    @Override
    public void setUseUnits(boolean newUseUnits) {
        Boolean oldUseUnits = this.useUnits;
        this.useUnits = newUseUnits;
        // The unit is passed unchanged as both old and new, so UnitsStorage sees only the flag
        // change; the boxed old flag is reused for the event.
        UnitsStorage.updateUnitUsage(this, oldUseUnits, this.unit, newUseUnits, this.unit);
        this.firePropertyChangeWithCheck("Use Units", oldUseUnits, this.useUnits);
    }

    @Override
    public boolean isUseUnits() {
        return this.useUnits;
    }

    @Override
    public void setUnit(String newUnit) {
        String oldUnit = this.unit;
        this.unit = newUnit;
        // Here the flag is passed unchanged and only the unit differs, again reported before the
        // event fires.
        UnitsStorage.updateUnitUsage(this, this.useUnits, oldUnit, this.useUnits, newUnit);
        this.firePropertyChangeWithCheck("Unit", oldUnit, this.unit);
    }

    @Override
    public String getUnit() {
        return this.unit;
    }

    public Integer getColor() {
        return this.color;
    }

    public void setColor(Integer color) {
        Integer oldColor = this.color;
        this.color = color;
        this.firePropertyChangeWithCheck("Color", oldColor, this.color);
    }

}
