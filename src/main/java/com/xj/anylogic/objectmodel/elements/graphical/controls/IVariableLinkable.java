/*
 * Binds a control to a variable through a Link To flag and the VariableReference it targets.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.references.VariableReference;

public interface IVariableLinkable {
	boolean isLinkTo();

	void setLinkTo(boolean linkTo);

	VariableReference getLink();

	void setLink(VariableReference link);
}
