/*
 * Sorts a model element into one of three rename levels and produces the user-facing reason text
 * for the middle level. get first rejects a fixed set of element types, then calls
 * getSimpleRenameReason. That method in turn consults getElementRenameWarning before its own type
 * checks, so an unresolved statechart element gets the unresolved message ahead of any type-based
 * reason.
 */
package com.xj.anylogic.objectmodel.support.refactoring;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.Code;
import com.xj.anylogic.objectmodel.elements.graphical.action.Decision;
import com.xj.anylogic.objectmodel.elements.graphical.action.Return;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.FlowStockDependenceConnection;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.connections.PlainDependenceConnection;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Frame;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;

public enum RenameAbility
{
	/**
	 * AnyLogic model and some other elements cannot be renamed.
	 */
	DISABLED,
	/**
	 * Simple rename ability means that refactorings will not be performed. This ability designated for those entities
	 * that do not have their references from other elements and thus they can be simply renamed.
	 */
	SIMPLE_RENAME,
	/**
	 * Refactoring rename ability indicates that rename of such elements can alter value of some expressions in other
	 * elements.
	 */
	REFACTORING;
	
	/**
	 * Appended to every reason message built in this enum.
	 */
	private static final String SIMPLE_RENAME_SUFFIX = ", so it will be simply renamed";
	
	/**
	 * Checks run in order: Model, JavaClass, Frame and Link are DISABLED; anything with a
	 * simple-rename reason, such as a branch-exit Transition, is SIMPLE_RENAME; and all other
	 * elements are REFACTORING.
	 */
	public static RenameAbility get(AbstractModelElement element)
	{
		if (element instanceof Model)
			return DISABLED;
		if (element instanceof JavaClass)
			return DISABLED;
		if (element instanceof Frame)
			return DISABLED;
		if (element instanceof Link)
			return DISABLED;
		if (getSimpleRenameReason(element) != null)
			return SIMPLE_RENAME;
		
		return REFACTORING;
	}
	
	public static String getSimpleRenameReason(AbstractModelElement element)
	{
		// A non-null warning takes priority over every type-based reason below.
		final String disabledReason = getElementRenameWarning(element);
		if (disabledReason != null)
		{
			return disabledReason;
		}
		// Exact class comparison, so subclasses of InitialStatePointer are not caught here.
		if (element.getClass().equals(InitialStatePointer.class))
		{
			return element.getObjectTypeName() + " cannot be referenced" + SIMPLE_RENAME_SUFFIX;
		}
		else if (element instanceof Transition && ((Transition)element).exitsFromBranch())
		{
			return "Branch exit cannot be referenced" + SIMPLE_RENAME_SUFFIX;
		}
		else if ((element instanceof FlowStockDependenceConnection) || (element instanceof PlainDependenceConnection))
		{
			return "Variable dependency is decorative element" + SIMPLE_RENAME_SUFFIX;
		}
		else if (element instanceof Connector)
		{
			return element.getObjectTypeName() + " cannot be referenced" + SIMPLE_RENAME_SUFFIX;
		}
		else if (element instanceof DimensionItem)
		{
			return element.getObjectTypeName() + " refactor is not supported" + SIMPLE_RENAME_SUFFIX;
		}
		else if (element instanceof Code || element instanceof AbstractLoop || element instanceof Decision
				|| element instanceof Return)
		{
			return element.getObjectTypeName() + " cannot be referenced" + SIMPLE_RENAME_SUFFIX;
		}
		
		return null;
	}
	
	/**
	 * Returns a message only for a statechart element whose getStatechart is null; an exact
	 * InitialStatePointer or a branch-exit Transition returns null first, so these two never get
	 * the unresolved message.
	 */
	public static String getElementRenameWarning(AbstractModelElement element)
	{
		final String reason;
		if (element.getClass().equals(InitialStatePointer.class))
		{
			return null;
		}
		else if (element instanceof Transition && ((Transition)element).exitsFromBranch())
		{
			return null;
		}
		else if (element instanceof AbstractStateChartElement
				&& ((AbstractStateChartElement)element).getStatechart() == null)
		{
			reason = "Statechart element is unresolved" + SIMPLE_RENAME_SUFFIX;
		}
		else
		{
			reason = null;
		}
		return reason;
	}
}
