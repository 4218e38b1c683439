/*
 * Turns the result of ElementNameValidation into at most one problem on the "Name" property,
 * passing the parent only when it is an IContainer and null otherwise.
 */
package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.support.indication.ElementNameValidation;
import com.xj.anylogic.objectmodel.support.indication.IndicatorTypeEnum;

import org.eclipse.core.runtime.IStatus;

public class NameChecker implements AMEChecker {

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame, String propertyName) {
		// The property name is ignored; every call validates the name afresh.
		return validate(ame);
	}


	@Override
	public PropertyProblem[] validate(AbstractModelElement ame) {
		IContainer parent = null;
		if (ame.getParent() instanceof IContainer) {
			parent = (IContainer)ame.getParent();
		}
		IStatus status = ElementNameValidation.elementNameValidation(ame.getClass(), ame.getName(), ame, parent, false);
		// A null status counts as valid; an error status maps to ERROR and any other non-OK
		// severity maps to WARNING.
		if (status != null && !status.isOK()) {
			PropertyProblem  problem = new PropertyProblem(
					ame,
					"Name",
					status.getMessage(),
					status.getSeverity() == IStatus.ERROR ? IndicatorTypeEnum.ERROR : IndicatorTypeEnum.WARNING);
			return new PropertyProblem[] { problem };
		} else {
			return new PropertyProblem[0];
		}
	}

}
