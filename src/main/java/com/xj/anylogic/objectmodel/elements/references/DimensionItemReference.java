/*
 * Item reference to a DimensionItem held by a Dimension, also typed as a slice item reference.
 * clone copies the names and the resolved package, class and item by direct field assignment, so
 * no listeners are registered on the targets.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;

@SuppressWarnings("unchecked")
public class DimensionItemReference extends
		ItemReference<DimensionItem, Dimension> implements ISliceItemReference {

	public DimensionItemReference(DimensionItem item) {
		super(item);
	}

	public DimensionItemReference(String pack, String cls, String item) {
		super(pack, cls, item);
	}

	public Object clone() {
		DimensionItemReference ref = new DimensionItemReference(packageName,
				className, itemName);
		ref.packageElement = packageElement;
		ref.classElement = classElement;
		ref.item = this.item;
		return ref;
	}

}
