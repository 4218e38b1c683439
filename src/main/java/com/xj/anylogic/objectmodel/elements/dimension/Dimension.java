/*
 * Models a dimension for the model's hyper-arrays, which works in one of two modes. A standalone
 * dimension owns a list of items. A sub-dimension has a non-null super dimension reference and
 * keeps references to items of that super dimension instead. The item accessors throw
 * UnsupportedOperationException in sub-dimension mode, and all but one of the reference accessors
 * throw it in standalone mode. Mutators fire property change events named "Child added", "Child
 * removed", "Dimension Type" and "Super Dimension", which DimensionManager listens to. Tree
 * children are not stored: they are found by scanning the model for dimensions whose super
 * dimension is this one.
 */
package com.xj.anylogic.objectmodel.elements.dimension;

import com.xj.anylogic.codegen.IGeneratable;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.references.DimensionItemReference;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.DimensionPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Dimension extends AbstractModelElement implements IGeneratable {

    /**
     * Used only in standalone mode; each item added through addItem gets this dimension as its
     * parent.
     */
    @Clone
    private List<DimensionItem> items = new ArrayList<DimensionItem>();

    /**
     * Used only in sub-dimension mode. setSuperDimensionReference empties it, because its entries
     * point into the previous super dimension.
     */
    @Clone
    private List<DimensionItemReference> superDimensionItemReferences = new ArrayList<DimensionItemReference>();

    /**
     * A non-null value switches the dimension into sub-dimension mode; see isSubDimension.
     */
    private DimensionReference superDimensionReference = null;

    /**
     * setSuperDimensionReference overwrites this with the super dimension's type when the
     * reference is resolved.
     */
    @Clone
    private DimensionTypeEnum type = DimensionTypeEnum.enumeration;

    @Clone
    private String range = "";

    public Dimension() {
    }

    public Dimension(String name) {
        super(name);
    }

    /**
     * Adapts an object to a IPropertySource.
     *
     * @param adapter the adapter class to look up
     * @return a IPropertySource object, or null if this object does not
     *         have a corresponding IPropertySource
     */
    @Override
    public Object getAdapter(Class adapter) {
        // The property source is created on the first request and the same instance is returned
        // afterwards.
        if (adapter == IPropertySource.class) {
            if (propertySource == null)
                propertySource = new DimensionPropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    /**
     * Adds an item to array.
     *
     * @param index index
     * @param item  item to add
     */
    public void addItem(int index, DimensionItem item) {
        requireNotSubDimension();
        // Duplicates are found with contains, so equals decides. A duplicate is reported on stderr
        // and ignored: nothing is inserted and no event fires.
        if (items.contains(item)) {
            System.err.println(
                    "Dimension.addItem(): trying to add exising item \"" + item + "\" to dimension \"" + this + "\"");
            return;
        }
        items.add(index, item);
        // The parent is set before the event fires, so listeners see a fully attached item.
        item.setParent(this);
        firePropertyChange("Child added", null, item);
    }

    /**
     * Adds an item to the end of the array.
     *
     * @param item item to add
     */
    public void addItem(DimensionItem item) {
        addItem(items.size(), item);
    }

    /**
     * Removes an item from the array.
     *
     * @param item item to remove
     */
    public void removeItem(DimensionItem item) {
        requireNotSubDimension();
        if (item == null)
            throw new IllegalArgumentException("Item must be not null");
        // The item is detached and its parent cleared only if it was present. DimensionManager
        // receives the item as the event's old value and drops matching references from
        // sub-dimensions.
        if (items.remove(item)) {
            item.removePropertyChangeListener(this);
            item.setParent(null);
            firePropertyChange("Child removed", item, null);
        } else {
            System.err.println(
                    "Dimension.removeItem(): trying to remove non-exising item \"" + item + "\" from dimension \"" +
                            this + "\"");
        }
    }

    /**
     * Removes an item from the dimension.
     *
     * @param index item index
     */
    public void removeItem(int index) {
        requireNotSubDimension();
        // The item is read first so that a bad index throws IndexOutOfBoundsException before
        // anything changes; the item is still needed afterwards for cleanup and the event.
        final DimensionItem item = items.get(index);
        items.remove(index);
        item.removePropertyChangeListener(this);
        item.setParent(null);
        firePropertyChange("Child removed", item, null);
    }

    /**
     * @return a list of items.
     */
    public List<DimensionItem> getItems() {
        requireNotSubDimension();
        // Returns the live list, so changes made through it skip the parent setting and the
        // events.
        return items;
    }

    /**
     * Returns item by index.
     *
     * @param index index the index of the element to return
     * @return the element at the specified position in this array
     */
    public DimensionItem getItem(int index) {
        requireNotSubDimension();
        return items.get(index);
    }

    /**
     * Returns index of given item.
     *
     * @param item item to search
     * @return the index of the first occurrence of the specified element in this array, or -1 if this array does not contain the element
     */
    public int indexOfItem(DimensionItem item) {
        requireNotSubDimension();
        return items.indexOf(item);
    }

    /**
     * @return the number of elements in this array.
     */
    public int getItemCount() {
        requireNotSubDimension();
        return items.size();
    }

    /**
     * Unlike addItem, this does no duplicate check, so the same reference can appear twice.
     */
    public void addSuperDimensionItemReference(int index, DimensionItemReference reference) {
        requireSubDimension();
        superDimensionItemReferences.add(index, reference);
        firePropertyChange("Child added", null, reference);
    }

    public void addSuperDimensionItemReference(DimensionItemReference reference) {
        addSuperDimensionItemReference(superDimensionItemReferences.size(), reference);
    }

    public void removeSuperDimensionItemReference(DimensionItemReference reference) {
        requireSubDimension();
        if (reference == null)
            throw new IllegalArgumentException("Item reference must be not null");
        // A reference that is not in the list is ignored silently, with no event.
        if (superDimensionItemReferences.remove(reference)) {
            firePropertyChange("Child removed", reference, null);
        }

    }

    public void removeSuperDimensionItemReference(int index) {
        requireSubDimension();
        final DimensionItemReference reference = superDimensionItemReferences.get(index);
        superDimensionItemReferences.remove(index);
        firePropertyChange("Child removed", reference, null);
    }

    /**
     * Replaces the list object itself, so the caller's list becomes the live field; listeners get
     * the old and new lists in a "Dimension Items" event.
     */
    public void setSuperDimensionItemReferences(List<DimensionItemReference> superDimensionItemReferences) {
        requireSubDimension();
        List oldReferences = this.superDimensionItemReferences;
        this.superDimensionItemReferences = superDimensionItemReferences;
        firePropertyChange("Dimension Items", oldReferences, superDimensionItemReferences);
    }

    public void setSuperDimensionItemReference(int index, DimensionItemReference reference) {
        requireSubDimension();
        // The old element comes back from set; listeners get a removal event for it, then an
        // addition event for the new one.
        final DimensionItemReference oldReference = superDimensionItemReferences.set(index, reference);
        if (oldReference != null)
            firePropertyChange("Child removed", oldReference, null);
        firePropertyChange("Child added", null, reference);
    }

    public List<DimensionItemReference> getSuperDimensionItemReferences() {
        requireSubDimension();
        return superDimensionItemReferences;
    }

    public DimensionItemReference getSuperDimensionItemReference(int index) {
        requireSubDimension();
        return superDimensionItemReferences.get(index);
    }

    public int indexOfSuperDimensionItemReference(DimensionItemReference reference) {
        requireSubDimension();
        return superDimensionItemReferences.indexOf(reference);
    }

    public int getSuperDimensionItemReferenceCount() {
        // This checks resolution rather than mode. A standalone dimension always counts as
        // resolved (see isResolved), so here it returns the size of its unused reference list
        // instead of throwing.
        requireResolved();
        return superDimensionItemReferences.size();
    }

    /**
     * @return UI friendly AL type name.
     */
    @Override
    public String getObjectTypeName() {
        return UiStrings.DIMENSION_TYPE_NAME;
    }

    @Override
    public JavaResource getJavaResource(int resourceKind) {
        // A dimension that is not attached to a model has no generated resource.
        if (getModel() == null) {
            return null;
        }
        // All dimensions of a model share one generated Java file, named here.
        return getModel().getJavaResource("HyperArrays.java", resourceKind);
    }

    /**
     * @return the dimensions whose resolved super dimension is this one.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        // Scans every dimension in the model on each call. A sub-dimension whose super reference
        // is unresolved is left out, because referencesTo is only asked for resolved references.
        final Model model = getModel();
        final Collection<Dimension> collection = new ArrayList<Dimension>();
        if (model != null) {
            for (Dimension dimension : model.getDimensions()) {
                final DimensionReference superDimensionReference = dimension.getSuperDimensionReference();
                if (superDimensionReference != null)
                    if (superDimensionReference.isResolved())
                        if (superDimensionReference.referencesTo(this))
                            collection.add(dimension);
            }
        }
        return collection.toArray(new Dimension[collection.size()]);
    }

    /**
     * @return a parent in tree.
     */
    @Override
    public ITreeNode getTreeParent() {
        // A sub-dimension's tree parent is its super dimension. requireResolved throws if that
        // reference or any of the item references is unresolved.
        if (isSubDimension()) {
            requireResolved();
            return superDimensionReference.getClassElement();
        } else {
            final AbstractModelElement parent = getParent();
            if (parent != null) {
                // A standalone dimension's parent is expected to be the Model; its tree parent is
                // the model's dimensions group.
                return ((Model) parent).getDimensionsGroup();
            } else
                return null;
        }
    }

    private void requireResolved() {
        if (!isResolved())
            throw new IllegalStateException("dimension is unresovled. superDimensionReference=" + superDimensionReference + ", this_dimension=" + this);
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        final String oldRange = this.range;
        this.range = range;
        firePropertyChangeWithCheck("Dimension range", oldRange, this.range);
    }

    public DimensionReference getSuperDimensionReference() {
        return superDimensionReference;
    }

    public void setSuperDimensionReference(DimensionReference superDimensionReference) {
        final DimensionReference oldSuperDimensionReference = this.superDimensionReference;
        this.superDimensionReference = superDimensionReference;
        // Old item references are dropped before the type is copied. Listeners therefore see
        // "Dimension Type" first and "Super Dimension" second, and when a type event is handled
        // the reference list is already empty.
        superDimensionItemReferences.clear();
        if (superDimensionReference != null)
            if (superDimensionReference.isResolved()) {
                final DimensionTypeEnum oldType = this.type;
                this.type = superDimensionReference.getClassElement().getType();
                firePropertyChangeWithCheck("Dimension Type", oldType, this.type);
            }
        firePropertyChangeWithCheck("Super Dimension", oldSuperDimensionReference, superDimensionReference);
    }

    public DimensionTypeEnum getType() {
        return type;
    }

    public void setType(DimensionTypeEnum type) {
        // Setting the type explicitly detaches the dimension from any super dimension first, so
        // afterwards it is standalone with no item references.
        setSuperDimensionReference(null);
        final DimensionTypeEnum oldType = this.type;
        this.type = type;
        firePropertyChangeWithCheck("Dimension Type", oldType, this.type);
    }

    /**
     * Unlike setType, this keeps the super dimension. DimensionManager uses it to push a super
     * dimension's new type down to its sub-dimensions.
     */
    public void changeType(DimensionTypeEnum type) {
        final DimensionTypeEnum oldType = this.type;
        this.type = type;
        firePropertyChangeWithCheck("Dimension Type", oldType, this.type);
    }

    @Override
    public void recreateJavaResources() {
    }

    private void requireSubDimension() {
        if (!isSubDimension())
            throw new UnsupportedOperationException("Super dimension must be not null");
    }

    private void requireNotSubDimension() {
        if (isSubDimension())
            throw new UnsupportedOperationException("Super dimension must be null");
    }

    public boolean isSubDimension() {
        return superDimensionReference != null;
    }

    public boolean isResolved() {
        // A standalone dimension is always resolved. A sub-dimension is resolved only when its
        // super reference and every item reference are resolved; for example, one unresolved item
        // reference among three makes this false.
        if (isSubDimension()) {
            if (!superDimensionReference.isResolved())
                return false;
            for (DimensionItemReference reference : superDimensionItemReferences) {
                if (!reference.isResolved())
                    return false;
            }
        }
        return true;
    }

    @Override
    public Object clone() {
        final Dimension dimension = (Dimension) super.clone();
        // For a sub-dimension, each reference in the copy's reference list has its item cloned,
        // and the clone is appended to the copy's items through addItem.
        if (superDimensionReference != null) {
            for (DimensionItemReference reference : dimension.superDimensionItemReferences) {
                dimension.addItem((DimensionItem)reference.getItem().clone());
            }
        }
        return dimension;
    }
}
