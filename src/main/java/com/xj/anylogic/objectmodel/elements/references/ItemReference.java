/*
 * Extends a class reference with a named item inside that class, giving a package, class and item
 * path. Setting an item resolves the class from the item's parent through setClassElement and
 * starts listening to the item, so renames of either update the stored names. Equality adds the
 * item name to the class-level comparison.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.beans.PropertyChangeEvent;

@SuppressWarnings("unchecked")
public class ItemReference<I extends AbstractModelElement,C extends AbstractModelElement> extends ClassReference<C>{

	protected String itemName;
	protected I item = null;
	
	/**
	 * Uses the protected no-argument ClassReference constructor, so every name comes from setItem.
	 */
	public ItemReference(I item) {
		super();
		setItem(item);
	}
	
	/**
	 * Use this only if you know what you are doing.
	 */
	public ItemReference(String pack, String cls, String item) {
		super(pack, cls);
		this.itemName = item;
	}
	
	public I getItem() {
		return item;
	}
	
	/**
	 * A non-null item must have a parent, or IllegalArgumentException is thrown. Its parent
	 * becomes the class element, which also sets the package. Clearing the item clears the class
	 * element too but keeps itemName.
	 */
	public void setItem(I item) {
		if (this.item != null) {
			this.item.removePropertyChangeListener(this);
		}
		this.item = item;
		if (item != null) {
			if (item.getParent() == null) {
				throw new IllegalArgumentException("Item parent must be not null");
			}
			this.itemName = item.getName();
			this.setClassElement((C)item.getParent());
			
			item.addPropertyChangeListener(this);
		} else {
			this.setClassElement(null);
		}
	}

	public String getItemName() {
		return itemName;
	}
	
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	
	public boolean isResolved() {
		if (super.isResolved() && item != null)
			return true;
		return false;
	}
	
	/**
	 * Copies fields directly rather than calling setItem, so the copy adds no listeners.
	 */
	public Object clone() {
		ItemReference ref = new ItemReference(this.packageName,this.className,this.itemName);
		ref.packageElement = this.packageElement;
		ref.classElement = this.classElement;
		ref.item = this.item;
		return ref;
	}
	
	public String toString() {
		return String.format("Item Reference: %s.%s.%s (Resolved: %s)", packageName, className, itemName,
				Boolean.valueOf(isResolved()));
	}
	
	/**
	 * Matches when the superclass accepts the element's grandparent side through its parent and
	 * the item name equals the element's name.
	 */
	public boolean referencesTo(AbstractModelElement element) {
		if (super.referencesTo(element.getParent())
				&& itemName.equals(element.getName())){
			return true;
		}
		return false;
	}

	/**
	 * Compares names only, treating null as equal to null, and ignores resolution. For example, an
	 * item reference ("p", "C", "x") is an item of class reference ("p", "C").
	 */
	public boolean isItemOf(ClassReference<C> ce) {
		return ce != null
				&& (packageName == null ? ce.packageName == null : packageName.equals(ce.packageName))
				&& (className == null ? ce.className == null : className.equals(ce.className));
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((itemName == null) ? 0 : itemName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The superclass already checks the runtime class and the package and class names, so only
		// the item name is left to compare.
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ItemReference other = (ItemReference) obj;
		if (itemName == null) {
			if (other.itemName != null) {
				return false;
			}
		} else if (!itemName.equals(other.itemName)) {
			return false;
		}
		return true;
	}

	/**
	 * The superclass follows class renames, and this follows a "Name" change of the item itself.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (evt.getPropertyName().equals("Name")
				&& evt.getSource().equals(item)) {
			setItemName((String)evt.getNewValue());
		}
	}
	
	@Override
	public String formatName() {
		return super.formatName()+"."+itemName;
	}
}
