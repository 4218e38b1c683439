/*
 * Listens to property change events from the Model and its Dimensions and applies their knock-on
 * effects. A new "Dimension Type" is pushed to sub-dimensions. A removed item or item reference is
 * dropped from the sub-dimensions' reference lists. When a dimension is removed from the model,
 * its sub-dimensions are detached from it. When a super dimension is set, the custom expression
 * coordinates of every flow, stock and auxiliary variable are realigned with their dimensions.
 */
package com.xj.anylogic.objectmodel.elements.dimension;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.references.DimensionItemReference;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.references.ISliceItemReference;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class DimensionManager implements PropertyChangeListener {

    private Model model;

    public DimensionManager(Model model) {
        this.model = model;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        final Object source = event.getSource();
        final Object oldValue = event.getOldValue();
        final String propertyName = event.getPropertyName();
        if (source instanceof Dimension) {
            final Dimension dimension = (Dimension) source;
            // changeType on each child fires its own "Dimension Type" event. If this listener is
            // registered on the children too, the change cascades further down the hierarchy.
            if (propertyName.equals("Dimension Type"))
                propagateTypeChange(dimension, (DimensionTypeEnum) event.getNewValue());
            else if (propertyName.equals("Child removed")) {
                DimensionItem item;
                // The old value is an item reference when the event comes from the reference
                // removal methods, and a DimensionItem when it comes from removeItem; any other
                // type fails the cast.
                if (oldValue instanceof DimensionItemReference)
                    item = ((DimensionItemReference) oldValue).getItem();
                else
                    item = (DimensionItem) oldValue;
                removeChildItemReferences(dimension, item);
            } else if (propertyName.equals("Super Dimension")) {
                final Dimension dim = (Dimension) source;
                // Runs only when a super dimension is set, not when it is cleared. It realigns the
                // variables of every active object class, not just those that use this dimension.
                if (event.getNewValue() != null) {
                    for (ActiveObjectClass aoc : this.model.getActiveObjectClasses()) {
                        for (DynamicVariable v : aoc.getFlows()) {
                            updateCustomExpressions(v.getDimensions(), v.getCustomExpressions());
                        }
                        for (DynamicVariable v : aoc.getStockVariables()) {
                            updateCustomExpressions(v.getDimensions(), v.getCustomExpressions());
                        }
                        for (DynamicVariable v : aoc.getAuxVariables()) {
                            updateCustomExpressions(v.getDimensions(), v.getCustomExpressions());
                        }
                    }
                }
            }
        } else if (source instanceof Model) {
            if (propertyName.equals("Child removed")) {
                if (oldValue instanceof Dimension) {
                    for (Dimension dimension : ((Model) source).getDimensions()) {
                        final DimensionReference superDimensionReference = dimension.getSuperDimensionReference();
                        // setSuperDimensionReference(null) makes such a dimension standalone and
                        // fires "Super Dimension" with a null new value, which the branch above
                        // ignores.
                        if (superDimensionReference != null && superDimensionReference.referencesTo((Dimension) oldValue)) {
                            dimension.setSuperDimensionReference(null);
                        }
                    }
                }
            }
        }
    }

    public static void updateCustomExpressions(List<Dimension> dimensions, List<CustomExpression> customExpressions) {
        updateCustomExpressions(dimensions, customExpressions, -1);
    }

    /**
     * Rebuilds each expression's coordinates so that there is exactly one per dimension. A
     * coordinate at position i is kept only if it is a resolved item reference whose item's
     * dimension has the same name as dimension i, or as one of its resolved super dimensions.
     * Otherwise, or when there is no coordinate at i, a reference to the whole dimension is used,
     * and coordinates beyond the dimension count are dropped. Example: dimensions [A, B] with
     * coordinates [a1 of A, x of X] give [a1, B] if X is unrelated to B, and [a1, x] if B's super
     * dimension is X.
     */
    public static void updateCustomExpressions(List<Dimension> dimensions, List<CustomExpression> customExpressions, int dimensionIndexToIgnore) {
        boolean isDimensionBeforeFound = false;
        for (CustomExpression expression : customExpressions) {
            final List<ISliceItemReference> newReferences = new ArrayList<ISliceItemReference>();
            final List<ISliceItemReference> references = new ArrayList<ISliceItemReference>(expression.getCoordinates());
            if (dimensionIndexToIgnore != -1) {
                // An index past the end is ignored; otherwise the coordinates after the removed
                // one shift down one place before they are matched.
                if (dimensionIndexToIgnore < references.size()) {
                    references.remove(dimensionIndexToIgnore);
                }
            }
            for (int i = 0; i < dimensions.size(); i++) {
                final Dimension dim = dimensions.get(i);
                if (i < references.size()) {
                    final ISliceItemReference reference = references.get(i);
                    if (reference instanceof DimensionItemReference && reference.isResolved()) {
                        final Dimension superDimension = (Dimension)((DimensionItemReference)reference).getItem().getParent();
                        if (!dim.getName().equals(superDimension.getName())) {
                            Dimension d = dim;
                            // Climbs the super dimension chain while each link is resolved and
                            // compares names with the reference's class name, so matching goes by
                            // name, not by identity.
                            while (d.getSuperDimensionReference() != null && d.getSuperDimensionReference().isResolved()) {
                                DimensionReference dimensionReference = d.getSuperDimensionReference();
                                d = dimensionReference.getClassElement();
                                if (superDimension.getName().equals(dimensionReference.getClassName())) {
                                    newReferences.add(reference);
                                    isDimensionBeforeFound = true;
                                    break;
                                }
                            }
                        } else {
                            newReferences.add(reference);
                            isDimensionBeforeFound = true;
                        }
                    }
                } else {
                    newReferences.add(new DimensionReference(dim));
                    isDimensionBeforeFound = true;
                }
                // The flag is false only when a coordinate existed but did not match; in that case
                // the whole dimension takes its place. It is reset below for the next dimension.
                if (!isDimensionBeforeFound)
                    newReferences.add(new DimensionReference(dim));
                isDimensionBeforeFound = false;
            }
            expression.setCoordinates(newReferences);
        }
    }

    private void propagateTypeChange(Dimension dimension, DimensionTypeEnum newDimensionType) {
        // The cast works because Dimension.getTreeChildren builds its result as a Dimension[]
        // array.
        for (Dimension child : (Dimension[]) dimension.getTreeChildren()) {
            child.changeType(newDimensionType);
        }
    }

    private void removeChildItemReferences(Dimension parentDimension, DimensionItem item) {
        int itemIndex = 0;
        for (Dimension child : (Dimension[]) parentDimension.getTreeChildren()) {
            final List<DimensionItemReference> references = child.getSuperDimensionItemReferences();
            boolean found = false;
            for (DimensionItemReference itemReference : references) {
                // Matches by item name and removes only the first matching reference in each
                // child, through the index-based removal, which fires its own "Child removed"
                // event.
                if (itemReference.getItem().getName().equals(item.getName())) {
                    itemIndex = references.indexOf(itemReference);
                    found = true;
                    break;
                }
            }
            if (found) {
                child.removeSuperDimensionItemReference(itemIndex);
            }
        }
    }
}
