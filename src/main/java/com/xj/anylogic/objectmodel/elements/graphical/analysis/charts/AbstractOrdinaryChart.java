/*
 * Keeps an ordered list of DataItem children for charts built from plain data items, and exposes
 * it through its own add, move and remove methods and through the generic container methods.
 * Adding an item sets its parent to this chart, and removing one unregisters this chart as the
 * item's property change listener. Each change fires a named event. Only DataItem elements are
 * accepted as children, and getChildren returns a read-only view of the same list.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.DataItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractOrdinaryChart extends AbstractChart {
	// ================= data item =========================

	@Clone
	private final List<DataItem> dataItems = new ArrayList<DataItem>();

	// ================= constructors =========================

	public AbstractOrdinaryChart() {

	}

	/**
	 * @param name	Name of the created chart
	 */
	public AbstractOrdinaryChart(String name) {
		super(name);
	}

	// ================= data item ========================

	public List<DataItem> getDataItems() {
		// Read-only view, so all changes go through the methods below and fire their events.
		return Collections.unmodifiableList(dataItems);
	}

	public void addDataItem(DataItem dataItem) {
		// Appends without a null or duplicate check; the same item added twice appears twice.
		dataItems.add(dataItem);
		dataItem.setParent(this);
		firePropertyChangeWithCheck("Ordinary Chart Data Item Added", null, dataItem);
	}

	public void addDataItem(DataItem dataItem, int i) {
		// Index i follows List.add, so 0 to size is valid, and size appends.
		dataItems.add(i, dataItem);
		dataItem.setParent(this);
		firePropertyChangeWithCheck("Ordinary Chart Data Item Added", null, dataItem);
	}

	public boolean removeDataItem(DataItem dataItem) {
		// Only the first equal item is removed; if none is found, no listener change or event
		// happens and false is returned.
		boolean ok = dataItems.remove(dataItem);
		if (ok) {
			dataItem.removePropertyChangeListener(this);
			firePropertyChangeWithCheck("Ordinary Chart Data Item Removed", dataItem, null);
		}
		return ok;
	}

	public void insertDataItem(DataItem dataItem, int index) {
		// Moves an item already in the list. The target must be 0 to size-1, so an item cannot be
		// moved past the end. For example, with [a,b,c], moving a to index 2 removes it to give
		// [b,c] and then inserts it to give [b,c,a].
		if (index > dataItems.size() - 1 || index < 0) {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
		int oldIndex = dataItems.indexOf(dataItem);
		if (oldIndex == -1) {
			throw new IndexOutOfBoundsException("List does not contain the item!");
		}
		dataItems.remove(oldIndex);
		dataItems.add(index, dataItem);
		firePropertyChangeWithCheck("Ordinary Chart Data Item Inserted", dataItem, null);
	}

	public void removeDataItem(int index) {
		// Unlike the object variant, this one also fires "Child removed". The listener is detached
		// before the item leaves the list.
		if (index > dataItems.size() - 1 || index < 0) {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
		DataItem dataItem = dataItems.get(index);
		dataItem.removePropertyChangeListener(this);
		dataItems.remove(index);
		firePropertyChangeWithCheck("Ordinary Chart Data Item Removed", dataItem, null);
		firePropertyChangeWithCheck("Child removed", dataItem, null);
	}

	public int indexOf(DataItem dataItem) {
		return dataItems.indexOf(dataItem);
	}

	public DataItem getDataItem(int index) {
		return dataItems.get(index);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement element) {
		return element instanceof DataItem;
	}

	@Override
	public void addModelElement(AbstractModelElement element) {
		// Non-DataItem elements raise IllegalStateException instead of being ignored.
		if (!acceptAsChild(element))
			throw new IllegalStateException(getClass().getSimpleName() + ".addModelElement: incorrect element" + element);

		// Like addDataItem, this sets the parent and fires an event.
		addDataItem((DataItem) element);
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		return getDataItems();
	}

	@Override
	public boolean removeModelElement(AbstractModelElement element) {
		// Elements of other types are never children here, so they give false.
		if (element instanceof DataItem)
			return this.removeDataItem((DataItem) element);
		return false;
	}
}
