/*
 * Item reference to an EmbeddedObject inside an AbstractContainerElement. clone rebuilds the copy
 * from the three names, then assigns the resolved package, class and item fields directly, so no
 * listeners are added and no events fire.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;

@SuppressWarnings("unchecked")
public class EmbeddedObjectReference extends
		ItemReference<EmbeddedObject, AbstractContainerElement> {

	public EmbeddedObjectReference(EmbeddedObject object) {
		super(object);
	}

	public EmbeddedObjectReference(String pack, String cls, String item) {
		super(pack, cls, item);
	}

	public EmbeddedObjectReference clone() {
		EmbeddedObjectReference ref = new EmbeddedObjectReference(packageName,
				className, itemName);
		ref.classElement = this.classElement;
		ref.packageElement = packageElement;
		ref.item = this.item;
		return ref;
	}

}
