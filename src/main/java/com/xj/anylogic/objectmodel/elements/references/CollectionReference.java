/*
 * Item reference whose item is a CollectionVariable inside an AbstractContainerElement. clone
 * assigns the names and the resolved package, class and item fields directly, bypassing the
 * setters, so the copy registers no listeners and fires no events.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;

/**
 * Reference to a collection variable.
 */
@SuppressWarnings("unchecked")
public class CollectionReference extends ItemReference<CollectionVariable, AbstractContainerElement>{

	public CollectionReference(CollectionVariable variable) {
		super(variable);
	}
	
	public CollectionReference(String pack,String cls,String item) {
		super(pack,cls,item);
	}
	
	public CollectionReference clone() {
		CollectionReference r = new CollectionReference(packageName,className,itemName);
		r.classElement = classElement;
		r.packageElement = packageElement;
		r.item = item;
		return r;
		
	}
	
}
