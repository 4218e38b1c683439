/*
 * Class reference whose target is a Dimension, also typed as a slice item reference. clone copies
 * the names, dimension and package by direct assignment, without listener registration.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.dimension.Dimension;

@SuppressWarnings({ "unchecked" })
public class DimensionReference extends ClassReference<Dimension> implements ISliceItemReference {

	public DimensionReference(Dimension dim) {
		super(dim);
	}

	public DimensionReference(String pack,String cls) {
		super(pack,cls);
	}

	public DimensionReference clone() {
		DimensionReference ref = new DimensionReference(packageName, className);
		ref.classElement = this.classElement;
		ref.packageElement = packageElement;
		return ref;
	}

}
