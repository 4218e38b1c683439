/*
 * Represents one formula inside a DynamicVariable, tied to a list of slice-item references called
 * coordinates. Its name is never stored: it is computed from the formula's position in the
 * parent's custom-expression list, and setName is ignored.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.references.ISliceItemReference;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression.CustomExpressionPropertySource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class CustomExpression
extends Expression {
    /**
     * A final list that setCoordinates mutates in place; the getter hands out copies.
     */
    @Clone
    @Property(value="Coordinates")
    private final List<ISliceItemReference> coordinates = new ArrayList<ISliceItemReference>();

    public List<ISliceItemReference> getCoordinates() {
        return new ArrayList<ISliceItemReference>(this.coordinates);
    }

    public void setCoordinates(List<? extends ISliceItemReference> newCoordinates) {
        // The snapshot is taken before clearing, so the event's old value keeps the previous
        // contents while its new value is the live field list.
        ArrayList<ISliceItemReference> oldCoordinates = new ArrayList<ISliceItemReference>(this.coordinates);
        this.coordinates.clear();
        this.coordinates.addAll(newCoordinates);
        this.firePropertyChange("Coordinates", oldCoordinates, this.coordinates);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("CustomExpression: \"").append(this.getExpression()).append("\"").toString();
    }

    @Override
    public DynamicVariable getParent() {
        // The cast throws ClassCastException if the parent is any other element type.
        return (DynamicVariable)super.getParent();
    }

    @Override
    public String getName() {
        // Example: third in the parent's list gives index 2 and the name _Array_Slice_Formula_3;
        // with no parent the index stays -1, giving _Array_Slice_Formula_0. A parent that does not
        // list this expression trips the assertion when assertions are enabled and yields the
        // unknown name.
        int index = -1;
        if (this.getParent() != null) {
            index = this.getParent().getCustomExpressions().indexOf(this);
            if (index < 0) {
                assert (false);
                return "Unknown_Array_Slice_Formula";
            }
        }
        return new StringBuilder().append("_Array_Slice_Formula_").append(index + 1).toString();
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public String getObjectTypeName() {
        return "Custom Expression";
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (this.propertySource == null) {
                this.propertySource = new CustomExpressionPropertySource(this);
            }
            return this.propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public void setParent(AbstractModelElement parent) {
        if (parent == null) {
            System.out.println("null");
        }
        super.setParent(parent);
    }
}
