/*
 * Checks the system dynamics elements of an agent class and keeps each dynamic variable's link and
 * equation indicators in step with the result. propertyChanged filters events by property name,
 * then climbs from the event source to the enclosing ActiveObjectClass and runs checkAllElements
 * on it. checkAllElements runs the units checks, maps the names of the included variables, then
 * gathers the indicators each dynamic variable needs and hands them to
 * IndicatorsUtils.synchronizeIndicators. Only indicators with the reasons in linkReasons are
 * replaced, so other indicators on the same variables stay.
 */
package com.xj.anylogic.objectmodel.support.indication;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.support.indication.commands.CreateLinkCommand;
import com.xj.anylogic.objectmodel.support.indication.suggesion.Suggestion;
import com.xj.anylogic.diagram.LocaleLabels;
import com.xj.anylogic.diagram.UiStrings;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * System dynamics checks of an agent class: the units of its elements (UnitsIndication) and, for
 * its stocks, flows and auxiliary variables, equations that do not parse, variables an equation
 * uses with no link (or flow) from them, and links from variables the equations do not use.
 */
public class SDIndication {

	/**
	 * The reasons this class owns. Synchronizing with these replaces exactly the indicators
	 * collectLinkIndicators can produce, whatever their property.
	 */
	private static final IndicatorReasonEnum[] linkReasons = new IndicatorReasonEnum[] { IndicatorReasonEnum.MISSING_LINK,
			IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION, IndicatorReasonEnum.INVALID_EXPRESSION };

	/** Changes that can alter the units, equations or links of a class. */
	private static final Set<String> checkedProperties = new HashSet<String>(Arrays.asList("Name", "Formula", "Value",
			"Constant", "Expression", "Item Expression", "Initial Value", "Default Value", "Body", "Equation Style", "Array", "Unit",
			"Use Units", "Connection Source", "Connection Target", "Child added", "Child removed", "Exclude From Build",
			"Custom Expression Added", "Custom Expression Inserted", "Custom Expression Removed"));

	/**
	 * Checks the class again when a change inside it can alter what the checks find.
	 */
	public static void propertyChanged(PropertyChangeEvent event) {
		if (!checkedProperties.contains(event.getPropertyName())) {
			return;
		}
		// Walks up from the changed element through its parents. An event from a source outside
		// any agent class, or from a non-model object, checks nothing.
		for (Object e = event.getSource(); e instanceof AbstractModelElement; e = ((AbstractModelElement) e).getParent()) {
			if (e instanceof ActiveObjectClass) {
				checkAllElements((ActiveObjectClass) e);
				return;
			}
		}
	}

	public static void checkAllElements(ActiveObjectClass aoc) {
		UnitsIndication.checkAllElements(aoc);
		Map<String, Variable> variables = new HashMap<String, Variable>();
		for (Variable v : new JointCollection<Variable>(aoc.getParameters(), aoc.getDynamicVariables())) {
			// Excluded variables are left out of the map, so an equation that names one gets no
			// missing-link warning for it.
			if (!v.isExcludeFromBuild()) {
				variables.put(v.getName(), v);
			}
		}
		for (DynamicVariable v : aoc.getDynamicVariables()) {
			Collection<Indicator> needed = new ArrayList<Indicator>();
			// An excluded variable is still synchronized, with an empty list, which clears any
			// link indicators it had.
			if (!v.isExcludeFromBuild()) {
				collectLinkIndicators(aoc, v, variables, needed);
			}
			IndicatorsUtils.synchronizeIndicators(v, needed, linkReasons);
		}
	}

	private static void collectLinkIndicators(ActiveObjectClass aoc, DynamicVariable v, Map<String, Variable> variables,
			Collection<Indicator> result) {
		// property and text of each equation; a classic stock's equation is made from its flows
		List<String[]> expressions = new ArrayList<String[]>();
		// classic stays false for everything but a stock in classic equation style. When true, it
		// suppresses both the stock's own Expression and its array item expressions.
		boolean classic = false;
		if (v instanceof StockVariable) {
			StockVariable stock = (StockVariable) v;
			classic = EquationStyleEnum.classic.equals(stock.getEquationStyle());
			expressions.add(new String[] { "Initial Value", stock.getInitialValue() });
			if (!classic && !stock.isArray()) {
				expressions.add(new String[] { "Expression", stock.getExpression() });
			}
		} else if (v instanceof AbstractFormulaVariable && !v.isArray()) {
			AbstractFormulaVariable afv = (AbstractFormulaVariable) v;
			// A constant is checked by its Value, anything else by its Formula. An array formula
			// variable gets neither here, only its item expressions below.
			expressions.add(afv.isConstant() ? new String[] { "Value", afv.getValue() } : new String[] { "Formula", afv.getFormula() });
		}
		if (v.isArray() && !classic) {
			for (CustomExpression item : v.getCustomExpressions()) {
				expressions.add(new String[] { "Item Expression", item.getExpression() });
			}
		}
		Set<String> used = new HashSet<String>();
		boolean parsed = true;
		for (String[] expression : expressions) {
			try {
				// parseExpression already narrows the names to siblings of v. The map lookup can
				// still miss a sibling that is not an included parameter or dynamic variable.
				for (String name : IndicatorsUtils.parseExpression(expression[1], v)) {
					Variable source = variables.get(name);
					// used.add comes first, so a name counts as used even when no warning follows,
					// and a name repeated across equations warns once. A self-reference never
					// warns. Example: with Formula "a*b + a", where a is included, not linked and
					// not a flow touching v, there is one MISSING_LINK warning, for a.
					if (used.add(name) && source != null && source != v && !isConnected(aoc, source, v)) {
						Indicator indicator = new Indicator(v, expression[0], IndicatorTypeEnum.WARNING, IndicatorReasonEnum.MISSING_LINK,
								String.format(LocaleLabels.MISSING_LINK_FORMAT, name));
						Suggestion suggestion = new Suggestion(UiStrings.CREATE_LINK);
						suggestion.setCommand(new CreateLinkCommand(aoc, source, v));
						indicator.addSuggestion(suggestion);
						result.add(indicator);
					}
				}
			} catch (ExpressionParseErrorException e) {
				// Only the first parser message is shown. A failed equation adds none of its names
				// to used.
				parsed = false;
				result.add(new Indicator(v, expression[0], IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_EXPRESSION,
						e.getMessages()[0].getMessage()));
			}
		}
		// which variables a link brings in is known only when every equation parsed
		if (parsed) {
			for (Link link : aoc.getLinks()) {
				Object source = owner(link.getSource());
				// A link from a variable that no equation names is reported with no property.
				// Links from non-variables are not checked.
				if (owner(link.getTarget()) == v && source instanceof Variable && !used.contains(((Variable) source).getName())) {
					result.add(new Indicator(v, null, IndicatorTypeEnum.WARNING, IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION,
							String.format(LocaleLabels.MISSING_VAR_IN_EXPRESSION_FORMAT, ((Variable) source).getName())));
				}
			}
		}
	}

	/** Whether a link, or the flow itself, leads from the source to the target. */
	private static boolean isConnected(ActiveObjectClass aoc, Variable source, DynamicVariable target) {
		// A flow counts as connected to the elements at either of its ends, with shadows resolved
		// to the variable they stand for.
		if (source instanceof Flow && (owner(((Flow) source).getSource()) == target || owner(((Flow) source).getTarget()) == target)) {
			return true;
		}
		for (Link link : aoc.getLinks()) {
			if (owner(link.getSource()) == source && owner(link.getTarget()) == target) {
				return true;
			}
		}
		return false;
	}

	/** A shadow stands for the variable it shadows. */
	private static Object owner(IConnectable c) {
		// Anything that is not a Shadow, null included, is returned as it is.
		return c instanceof Shadow ? ((Shadow) c).getParent() : c;
	}

}
