/*
 * Holds the ordered children of one model element, the delegator, in a single linked list and
 * performs container operations for it: add, remove, insert, reorder and finding the following
 * child. Each add, remove and reorder is reported as a property change fired on the delegator,
 * using "Child added", "Child removed" or "Children order changed"; NetworkManager reacts to the
 * first two when they come from a Network or Railyard. Name generation and child acceptance walk
 * the delegator's parent chain.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IOrderableContainer;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OrderableContainerBehavior<T extends AbstractAnimationLayerElement> implements IOrderableContainer {
	/**
	 * Element on whose behalf events are fired and which becomes the parent of added children.
	 */
	private AbstractModelElement delegator;
	/**
	 * Every child regardless of type; list order is the order used by insertBefore, moveBefore and
	 * getFollowingElement.
	 */
	private List<T> elements = new LinkedList<T>();

	public OrderableContainerBehavior( AbstractModelElement delegator) {
		this.delegator = delegator;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<T> getChildren() {
		// Read-only view of the live list, so later changes show through it.
		return Collections.unmodifiableList(elements);
	}

	@Override
	public void addModelElement(AbstractModelElement element) {
		List list = getListForElement(element);

		if (list == null) {
			throw new IllegalArgumentException("Element cannot be added to container: " + element);
		}

		// Adding an element already present throws instead of creating a second entry.
		if (list.contains(element)) {
			throw new IllegalArgumentException("Child already exists in this container");
		}
		list.add(element);
		element.setParent(delegator);
		fireElementAdded(element);
	}

	protected void fireElementAdded(AbstractModelElement element) {
		element.setParent(delegator);
		delegator.firePropertyChange("Child added", null, element);
	}

	@SuppressWarnings("unchecked")
	private List getListForElement(AbstractModelElement element) {
		return elements;
	}

	@Override
	public boolean removeModelElement(AbstractModelElement element) {
		List list = getListForElement(element);
		if (list == null) {
			throw new IllegalArgumentException("Unknown Element Type. Element cannot be removed from collection: " + element);//$NON-NLS-1$
		}
		boolean result = list.remove(element);
		if (result) {
			// Network elements lose their network link before listeners hear of the removal.
			if (element instanceof INetworkElement) {
				INetworkElement networkElement =  (INetworkElement) element ;
				networkElement.setNetwork(null);
			}
			fireEventsOnRemove(element);
		}
		return result;
	}

	/**
	 * Clears the removed element's indicators and stops the delegator listening to it, then fires
	 * "Indicators changed" and "Child removed" with the element as old value.
	 */
	protected void fireEventsOnRemove(AbstractModelElement element) {
		element.removeAllIndicators();
		element.removePropertyChangeListener(delegator);
		delegator.firePropertyChange("Indicators changed"); //$NON-NLS-1$
		delegator.firePropertyChange("Child removed", element, null);
	}

	@Override
	public String getFreeElementName(String className) {
		return getFreeElementNames(className,1).get(0);
	}

	@Override
	public List<String> getFreeElementNames(String className,int count) {

		AbstractModelElement parent = delegator.getParent();
		// Climbs to the nearest ActiveObjectClass or Experiment ancestor so names are checked
		// across that whole owner, not just this container.
		while ((parent != null) && !(parent instanceof ActiveObjectClass) && !(parent instanceof Experiment)) {
			parent = parent.getParent();
		}
		// not added to any class - use simple create name
		if (parent == null)
			return ModelElementFactory.nextFreeNames(className, count, Collections.<AbstractModelElement>emptyList());

		return ((AbstractContainerElement) parent).getFreeElementNames(className,count);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement newChild) {
		boolean res = getListForElement(newChild) != null;
		// don't allow to be a child of yourself
		AbstractModelElement t = delegator;
		while (t != null) {
			res &= !(t == newChild);
			t = t.getParent();
		}
		return res;
	}

	@Override
	public AbstractModelElement getFollowingElement(AbstractModelElement el) {
		List list = getListForElement(el);
		if (list == null) {
			throw new IllegalArgumentException("Element is not supported by container: " + el);
		}
		// Linear scan by equals; returns null for the last element and throws when el is not
		// present.
		Iterator iterator = list.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}

			if (el.equals(iterator.next())) {
				return iterator.hasNext() ? (AbstractModelElement) iterator.next() : null;
			}
		}
		throw new IllegalArgumentException("Element not found in container: " + el);
	}

	@Override
	public void insertBefore(AbstractModelElement element, AbstractModelElement before) {
		if (element == null) {
			throw new IllegalArgumentException("Element must be not null");
		}
		List list = getListForElement(element);
		if (list == null) {
			throw new IllegalArgumentException("Element is not supported in container: " + element);
		}
		// A null before, or one not found in the list, appends the element at the end.
		if (before == null) {
			list.add(element);
			fireElementAdded(element);
		}
		else {
			int index = list.indexOf(before);
			if (index > -1) {
				list.add(index, element);
				fireElementAdded(element);
			}
			else {
				list.add(element);
				fireElementAdded(element);
			}
		}
	}

	@Override
	public void moveBefore(AbstractModelElement element, AbstractModelElement before) {
		if (element == null) {
			throw new IllegalArgumentException("Element must be not null");
		}
		List list = getListForElement(element);
		if (list == null) {
			throw new IllegalArgumentException("Element is not supported in container: " + element);
		}
		if(before != null){			
			// The element is removed before before is looked up, so moving an element before
			// itself finds no index and appends it at the end.
			if (!list.remove(element)) {
				throw new IllegalArgumentException("Element not found in container: " + element);
			}
			int index = list.indexOf(before);
			if (index > -1) {
				list.add(index, element);
			}
			else {
				list.add(element);
			}
			// Reordering fires only the order event, never add or remove events.
			delegator.firePropertyChange("Children order changed");
		}
		else{
			if (list.remove(element)) {
				list.add(element);
				delegator.firePropertyChange("Children order changed");
			}
			else {
				throw new IllegalArgumentException("Element not found in container: " + element);
			}
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
		// Same read-only live view as getChildren.
		return Collections.unmodifiableList(elements);
	}
}
