package com.xj.anylogic.objectmodel.support.unitchecking;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.support.indication.ExpressionParseErrorException;
import com.xj.anylogic.objectmodel.support.indication.IndicatorsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.ConditionalExpression;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.SimpleName;

/**
 * Works out the unit of an expression from the units the agent class declares for its variables,
 * parameters, stocks, flows and functions. Products and quotients combine units; sums,
 * differences, remainders, comparisons and the branches of "?:" need equal units. A number fits
 * the unit of what it is added to, and counts as no unit in a product. A name without a declared
 * unit, an unknown name and a call of anything but time() or a function of the class with a unit
 * make the unit indefinite.
 */
public class UnitValidator {

	/** The unit of an expression made of numbers only. */
	private static final UnitBuilder NUMBER = new UnitBuilder();

	/** Declared units by name; null where units are off or the unit text does not parse. */
	private final Map<String, UnitBuilder> variables = new HashMap<String, UnitBuilder>();
	private final Map<String, UnitBuilder> functions = new HashMap<String, UnitBuilder>();

	public static UnitValidator createInstance(ActiveObjectClass aoc) {
		UnitValidator validator = new UnitValidator();
		for (IUnitable u : aoc.getUnitableVariables()) {
			validator.variables.put(((AbstractModelElement) u).getName(), declaredUnit(u));
		}
		for (IUnitable u : new JointCollection<IUnitable>(aoc.getFunctions(), aoc.getTableFunctions())) {
			validator.functions.put(((AbstractModelElement) u).getName(), declaredUnit(u));
		}
		return validator;
	}

	private static UnitBuilder declaredUnit(IUnitable u) {
		try {
			return u.isUseUnits() ? UnitUtilities.parse(u.getUnit(), null) : null;
		} catch (UnitFormatException e) {
			return null;
		}
	}

	/**
	 * Returns "OK" when the expression has the unit (a blank expression or one of numbers only
	 * always has), "INDENFINITE" when its unit cannot be determined, and otherwise the unit
	 * found. Throws UnitFormatException for a malformed unit, and UnitValidationException for an
	 * expression that does not parse or whose parts do not agree in unit.
	 */
	public String validateExpression(String expression, String unit) throws UnitFormatException, UnitValidationException {
		UnitBuilder expected = UnitUtilities.parse(unit, null);
		if (expression == null || expression.trim().length() == 0) {
			return "OK";
		}
		Expression node;
		try {
			node = IndicatorsUtils.parse(expression);
		} catch (ExpressionParseErrorException e) {
			throw new UnitValidationException(e.getMessages()[0].getMessage());
		}
		UnitBuilder found = unitOf(node);
		if (found == null) {
			return "INDENFINITE";
		}
		return found == NUMBER || found.equals(expected) ? "OK" : found.toString();
	}

	/** The unit of the expression: NUMBER for numbers only, null when indefinite. */
	private UnitBuilder unitOf(Expression e) {
		if (e instanceof NumberLiteral) {
			return NUMBER;
		} else if (e instanceof SimpleName) {
			return variables.get(((SimpleName) e).getIdentifier());
		} else if (e instanceof ParenthesizedExpression) {
			return unitOf(((ParenthesizedExpression) e).getExpression());
		} else if (e instanceof CastExpression) {
			return unitOf(((CastExpression) e).getExpression());
		} else if (e instanceof ArrayAccess) {
			return unitOf(((ArrayAccess) e).getArray());
		} else if (e instanceof PrefixExpression) {
			PrefixExpression.Operator op = ((PrefixExpression) e).getOperator();
			boolean sign = op == PrefixExpression.Operator.PLUS || op == PrefixExpression.Operator.MINUS;
			return sign ? unitOf(((PrefixExpression) e).getOperand()) : null;
		} else if (e instanceof MethodInvocation) {
			MethodInvocation call = (MethodInvocation) e;
			String name = call.getName().getIdentifier();
			if (call.getExpression() != null) {
				return null;
			}
			if ("time".equals(name) && call.arguments().isEmpty()) {
				return new UnitBuilder().appendToNumerator(Unit.MODEL_TIME_UNIT);
			}
			return functions.get(name);
		} else if (e instanceof ConditionalExpression) {
			ConditionalExpression c = (ConditionalExpression) e;
			unitOf(c.getExpression());
			return agreeingUnit(e, Arrays.asList(c.getThenExpression(), c.getElseExpression()));
		} else if (e instanceof InfixExpression) {
			InfixExpression infix = (InfixExpression) e;
			InfixExpression.Operator op = infix.getOperator();
			List<Expression> operands = new ArrayList<Expression>();
			operands.add(infix.getLeftOperand());
			operands.add(infix.getRightOperand());
			for (Object operand : infix.extendedOperands()) {
				operands.add((Expression) operand);
			}
			if (op == InfixExpression.Operator.TIMES || op == InfixExpression.Operator.DIVIDE) {
				UnitBuilder result = NUMBER;
				for (int i = 0; i < operands.size(); i++) {
					UnitBuilder u = unitOf(operands.get(i));
					if (u == null) {
						return null;
					}
					if (u != NUMBER) {
						result = new UnitBuilder().multiply(result, 1).multiply(u, op == InfixExpression.Operator.DIVIDE && i > 0 ? -1 : 1);
					}
				}
				return result;
			} else if (op == InfixExpression.Operator.PLUS || op == InfixExpression.Operator.MINUS
					|| op == InfixExpression.Operator.REMAINDER) {
				return agreeingUnit(e, operands);
			} else if (op == InfixExpression.Operator.LESS || op == InfixExpression.Operator.GREATER
					|| op == InfixExpression.Operator.LESS_EQUALS || op == InfixExpression.Operator.GREATER_EQUALS
					|| op == InfixExpression.Operator.EQUALS || op == InfixExpression.Operator.NOT_EQUALS) {
				agreeingUnit(e, operands);
				return NUMBER;
			}
		}
		return null;
	}

	/** The one unit all the operands have, numbers aside; null when one is indefinite. */
	private UnitBuilder agreeingUnit(Expression e, List<Expression> operands) {
		UnitBuilder result = NUMBER;
		boolean known = true;
		for (Expression operand : operands) {
			UnitBuilder u = unitOf(operand);
			if (u == null) {
				known = false;
			} else if (u != NUMBER) {
				if (result != NUMBER && !result.equals(u)) {
					throw new UnitValidationException(String.format("Units %s and %s do not agree in \"%s\"", result, u, e));
				}
				result = u;
			}
		}
		return known ? result : null;
	}

}
