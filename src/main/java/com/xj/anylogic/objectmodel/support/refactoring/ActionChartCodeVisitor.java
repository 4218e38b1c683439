/*
 * Walks an action-chart statement sequence and hands every embedded code snippet to a visitor
 * callback, tagged with a label for the kind of code it is. processActionSequence picks the
 * snippets to report from the statement's type, recurses into branch and loop bodies, and then
 * follows getNext to the following statement. As a result, the visitor sees snippets in the order
 * they appear in the chart, with nested bodies reported before the statements that come after
 * their owner.
 */
package com.xj.anylogic.objectmodel.support.refactoring;

import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.action.Code;
import com.xj.anylogic.objectmodel.elements.graphical.action.Decision;
import com.xj.anylogic.objectmodel.elements.graphical.action.DoWhileLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.ForLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;
import com.xj.anylogic.objectmodel.elements.graphical.action.Return;
import com.xj.anylogic.objectmodel.elements.graphical.action.WhileLoop;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

public abstract class ActionChartCodeVisitor
{
	/**
	 * Receives one snippet per call; aExprKind is one of the fixed labels passed by
	 * processActionSequence, and aExpression is whatever the statement's getter returned.
	 */
	public abstract void visit(AbstractActionElement aStatement, String aExprKind, String aExpression);

	/**
	 * Both nesting and moving to the next statement use recursion, so stack depth grows with the
	 * length of the sequence as well as with nesting depth.
	 */
	public static void processActionSequence(AbstractActionElement aStatement, ActionChartCodeVisitor aCodeVisitor)
	{
		if (aStatement instanceof Code)
		{
			aCodeVisitor.visit(aStatement, "Decision Action Code", ((Code)aStatement).getActionCode());
		}
		else if (aStatement instanceof Decision)
		{
			final Decision statement = (Decision)aStatement;
			aCodeVisitor.visit(aStatement, "Decision Condition Code", statement.getConditionCode());
			if (statement.getTrueAction() != null)
			{
				processActionSequence(statement.getTrueAction(), aCodeVisitor);
			}
			if (statement.getFalseAction() != null)
			{
				processActionSequence(statement.getFalseAction(), aCodeVisitor);
			}
		}
		else if (aStatement instanceof LocalVariable)
		{
			aCodeVisitor.visit(aStatement, "Initial Value", ((LocalVariable)aStatement).getInitialValue());
		}
		else if (aStatement instanceof Return)
		{
			// Walks back through getPrevious to the head of the sequence; when that head is an
			// ActionChart for which ModelUtilities.isActionOnly holds, the return code is not
			// reported at all.
			AbstractActionElement element = aStatement;
			while (element.getPrevious() != null)
			{
				element = element.getPrevious();
			}
			if (!(element instanceof ActionChart && ModelUtilities.isActionOnly(((ActionChart)element))))
			{
				aCodeVisitor.visit(aStatement, "Decision Return Code", ((Return)aStatement).getReturnCode());
			}
		}
		else if (aStatement instanceof ForLoop)
		{
			final ForLoop statement = (ForLoop)aStatement;
			// A collection-style loop reports its item and collection code; a counting loop
			// reports initializer, condition and counting code instead.
			if (statement.isCollectionIterator())
			{
				aCodeVisitor.visit(aStatement, "Decision For Item Code", statement.getItemCode());
				aCodeVisitor.visit(aStatement, "Decision For Collection Code", statement.getCollectionCode());
			}
			else
			{
				aCodeVisitor.visit(aStatement, "Decision For Initializer Code", statement.getInitializerCode());
				aCodeVisitor.visit(aStatement, "Decision Condition Code", statement.getConditionCode());
				aCodeVisitor.visit(aStatement, "Decision For Counting Code", statement.getIterationCode());
			}
			if (statement.getBodyAction() != null)
			{
				processActionSequence(statement.getBodyAction(), aCodeVisitor);
			}
		}
		else if (aStatement instanceof WhileLoop)
		{
			final WhileLoop decision = (WhileLoop)aStatement;
			aCodeVisitor.visit(aStatement, "Decision Condition Code", decision.getConditionCode());
			if (decision.getBodyAction() != null)
			{
				processActionSequence(decision.getBodyAction(), aCodeVisitor);
			}
		}
		else if (aStatement instanceof DoWhileLoop)
		{
			final DoWhileLoop decision = (DoWhileLoop)aStatement;
			// The body is visited before the condition, matching the order a do-while executes in.
			if (decision.getBodyAction() != null)
			{
				processActionSequence(decision.getBodyAction(), aCodeVisitor);
			}
			aCodeVisitor.visit(aStatement, "Decision Condition Code", decision.getConditionCode());
		}

		// Statements of any type not matched above report nothing, but the walk still continues to
		// their successor.
		if (aStatement.getNext() != null)
		{
			processActionSequence(aStatement.getNext(), aCodeVisitor);
		}
	}
}
