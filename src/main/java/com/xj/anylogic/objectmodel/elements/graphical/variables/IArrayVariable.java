/*
 * Exposes the dimension references of a variable that can be declared as an array.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.references.DimensionReference;

import java.util.List;

public interface IArrayVariable {

	List<DimensionReference> getDimensionReferences();
	
}
