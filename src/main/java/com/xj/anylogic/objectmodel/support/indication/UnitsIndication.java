/*
 * Checks the units of every element in a model class that can carry them and keeps each element's
 * unit indicators in line with the result. For each element, collectUnitIndicators picks the
 * expressions to test by element kind, splitting braced array literals into items.
 * checkUnitExpression then asks the shared UnitValidator whether each expression yields the
 * element's effective unit. getEffectiveUnit supplies that unit, turning it into a per-model-time
 * rate for stock equations. Failures become WRONG_UNIT warnings or errors, or
 * INVALID_UNIT_EXPRESSION errors when validation throws.
 */
package com.xj.anylogic.objectmodel.support.indication;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.support.unitchecking.Unit;
import com.xj.anylogic.objectmodel.support.unitchecking.UnitBuilder;
import com.xj.anylogic.objectmodel.support.unitchecking.UnitFormatException;
import com.xj.anylogic.objectmodel.support.unitchecking.UnitValidationException;
import com.xj.anylogic.objectmodel.support.unitchecking.UnitValidator;
import com.xj.anylogic.diagram.LocaleLabels;
import com.xj.anylogic.util.SDConverterUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class UnitsIndication {

	/**
	 * Run processing of all elements which can have units
	 * @return the number of found unit problems
	 */
	public static int checkAllElements(ActiveObjectClass aoc) {
		int indicatorCount = 0;
		// One validator serves the whole pass. Elements excluded from build are skipped and never
		// reach synchronizeIndicators.
		UnitValidator validator = UnitValidator.createInstance(aoc);
		for(IUnitable e: aoc.getUnitableVariables()) {
			AbstractModelElement aoe = (AbstractModelElement)e;
			if(!aoe.isExcludeFromBuild()) {
				Collection<Indicator> needingIndicators = collectUnitIndicators(validator, aoe);
				indicatorCount+=needingIndicators.size();
				// Each element's freshly collected indicators are reconciled against the two unit
				// reasons. The count returned is the sum of all collected indicators, warnings
				// included.
				IndicatorsUtils.synchronizeIndicators(aoe, needingIndicators,
						new IndicatorReasonEnum[] {IndicatorReasonEnum.WRONG_UNIT, IndicatorReasonEnum.INVALID_UNIT_EXPRESSION});
			}
		}
		for(EmbeddedObject embObj: aoc.getEmbeddedObjects()) {
			// Parameter values set on embedded objects are checked too, gated by the build
			// exclusion and the unit flag of the parameter they assign.
			for(ParamValue pv: embObj.getParameters()) {
				if(!pv.getParameter().isExcludeFromBuild()) {
					Collection<Indicator> needingIndicators = collectUnitIndicators(validator, pv);
					indicatorCount+=needingIndicators.size();
					IndicatorsUtils.synchronizeIndicators(pv, needingIndicators, new IndicatorReasonEnum[] {
							IndicatorReasonEnum.WRONG_UNIT, IndicatorReasonEnum.INVALID_UNIT_EXPRESSION});
				}
			}
		}
		return indicatorCount;
	}

	private static Collection<Indicator> collectUnitIndicators(UnitValidator validator, AbstractModelElement e) {
		if(e == null) throw new IllegalArgumentException("element must be not null");
		Collection<Indicator> result = new ArrayList<Indicator>();
		// Units are checked only when the element, or for a ParamValue its parameter, has units
		// enabled; any other element kind gives an empty list.
		if(e instanceof IUnitable) {
			IUnitable u = (IUnitable)e;
			if(!u.isUseUnits()) return result;
		} else  if(e instanceof ParamValue) {
			ParamValue pv = (ParamValue)e;
			if(!pv.getParameter().isUseUnits()) return result;
		} else {
			return result;
		}
		Indicator tmp = null;
		// Branches are tested in order and only the first match runs. A stock checks its initial
		// value, item by item when it is an array with a braced literal, and then its equation.
		// Custom stocks go through collectCustomStockIndicators; classic ones are checked under
		// the Expression reference, so the expected unit becomes a rate.
		if(e instanceof StockVariable) {
			StockVariable stock = (StockVariable)e;
			if(stock.isArray() && isBracedList(stock.getInitialValue())) {
				result.addAll(collectExpressionIndicators(validator, stock, stock.getInitialValue(), "Initial Value"));
			} else {
				tmp = checkUnitExpression(validator, stock, stock.getInitialValue(), "Initial Value");
				if(tmp != null) {
					result.add(tmp);
				}
			}
			if(stock.getEquationStyle().equals(EquationStyleEnum.custom)) {
				result.addAll(collectCustomStockIndicators(validator, stock));
			} else {
				// classic stocks are checked against their classic case label
				tmp = checkUnitExpression(validator, stock, SDConverterUtils.getClassicCaseLabel(stock), "Expression");
				if(tmp != null) {
					result.add(tmp);
				}
			}
		} else if(e instanceof AbstractFormulaVariable) {
			AbstractFormulaVariable afv = (AbstractFormulaVariable)e;
			// Array variables are checked per item expression; scalars check their value when
			// constant and otherwise their formula.
			if(afv.isArray()) {
				result.addAll(collectItemExpressionIndicators(validator, afv));
			} else {
				if(afv.isConstant()) {
					if(afv.isArray() && isBracedList(afv.getValue())) {
						result.addAll(collectExpressionIndicators(validator, afv, afv.getValue(), "Value"));
					} else {
						tmp = checkUnitExpression(validator, afv, afv.getValue(), "Value");
						if(tmp != null) {
							result.add(tmp);
						}
					}
				} else {
					tmp = checkUnitExpression(validator, afv, afv.getFormula(), "Formula");
					if(tmp != null) {
						result.add(tmp);
					}
				}
			}
		} else if(e instanceof Function) {
			tmp = checkUnitExpression(validator, e, ((Function)e).getBody(), "Body");
			if(tmp != null) {
				result.add(tmp);
			}
		} else if (e instanceof Parameter) {
			Parameter param = (Parameter)e;
			// A HyperArray parameter whose default value is a braced list is checked per item.
			if("HyperArray".equals(param.getType()) && isBracedList(param.getDefaultValue())) {
				result.addAll(collectExpressionIndicators(validator, param, param.getDefaultValue(),"Default Value"));
			} else {
				tmp = checkUnitExpression(validator, e, ((Parameter)e).getDefaultValue(), "Default Value");
				if(tmp != null) {
					result.add(tmp);
				}
			}
		} else if (e instanceof PlainVariable) {
				tmp = checkUnitExpression(validator, e, ((PlainVariable)e).getInitialValue(), "Initial Value");
			if(tmp != null) {
				result.add(tmp);
			}
		} else if (e instanceof ParamValue) {
				tmp = checkUnitExpression(validator, e, ((ParamValue)e).getValue(), "Value");
			if(tmp != null) {
				result.add(tmp);
			}
		}
		return result;
	}

	private static Collection<? extends Indicator> collectExpressionIndicators(
			UnitValidator validator, AbstractModelElement stock,
			String initialValue, String string) {
		// Strips one surrounding brace pair and its whitespace, then splits on commas. For
		// example, " { 1 , x*2 } " becomes " 1 , x*2 " and yields the items "1" and "x*2", each
		// checked against the same unit and reference. StringTokenizer skips empty tokens, so
		// "{1,,2}" gives two items.
		String unbracedInitialValue = initialValue.replaceAll("\\s*\\{([^}]+)\\}\\s*", "$1");
		if(unbracedInitialValue.trim().length() == 0) {
			return Collections.emptyList();
		}
		List<Indicator> indicators = new LinkedList<Indicator>();
		StringTokenizer st = new StringTokenizer(unbracedInitialValue, ",");
		while (st.hasMoreElements()) {
			String token = st.nextToken().trim();
			Indicator i = checkUnitExpression(validator, stock, token, string);
			if(i != null) {
				indicators.add(i);
			}
		}
		return indicators;
	}

	private static boolean isBracedList(String value) {
		// True only when the whole value is a single brace pair holding at least one character and
		// no closing brace, so "{}" and "{a}{b}" are not braced lists.
		return value.matches("\\s*\\{[^}]+\\}\\s*");
	}

	private static Collection<Indicator> collectCustomStockIndicators(UnitValidator validator, StockVariable stock) {
		if(stock == null) {
			throw new IllegalArgumentException("Stock should be not null");
		}
		// Callers must pass a custom-style stock; arrays are checked per item expression and
		// scalars by their single expression.
		if(!EquationStyleEnum.custom.equals(stock.getEquationStyle())) {
			throw new IllegalArgumentException("Stock should be in Custom mode");
		}
		List<Indicator> result = new ArrayList<Indicator>();
		Indicator tmp = null;
		if(stock.isArray()) {
			result.addAll(collectItemExpressionIndicators(validator, stock));
		} else {
			tmp = checkUnitExpression(validator, stock, stock.getExpression(), "Expression");
			if(tmp != null) {
				result.add(tmp);
			}
		}
		return result;
	}

	private static Collection<Indicator> collectItemExpressionIndicators(UnitValidator validator, DynamicVariable variable) {
		if(!variable.isArray()) {
			throw new IllegalArgumentException("Variable should be an array");
		}
		// Indicators are attached to each CustomExpression rather than to the variable, and the
		// HashSet keeps indicators that are equal under Indicator.equals only once.
		Collection<Indicator> result = new HashSet<Indicator>();
		Indicator tmp = null;
		for(CustomExpression expr: variable.getCustomExpressions()) {
			tmp = checkUnitExpression(validator, expr, expr.getExpression(), "Item Expression");
			if(tmp != null) {
				result.add(tmp);
			}
		}
		return result;
	}

	private static Indicator checkUnitExpression(UnitValidator validator, AbstractModelElement f, String expression, String reference) {
		Indicator result = null;
		try {
			String unit = getEffectiveUnit(f, reference);
			String validationResult = validator.validateExpression(expression, unit);
			// The validator answers OK, INDENFINITE, or another string that is placed into the
			// error message. An empty expected unit is shown in that message as the dimensionless
			// unit's text.
			if(!"OK".equals(validationResult)) {
				if("INDENFINITE".equals(validationResult)) {
					result = new Indicator(f, reference, IndicatorTypeEnum.WARNING,
							IndicatorReasonEnum.WRONG_UNIT, LocaleLabels.UNIT_INDEFINITE_WARNING);
				} else {
					result = new Indicator(f, reference, IndicatorTypeEnum.ERROR,
							IndicatorReasonEnum.WRONG_UNIT, String.format(LocaleLabels.WRONG_UNIT_FORMAT, 
								"".equals(unit) ? Unit.DIMENSIONLESS_UNIT.toString() : unit, validationResult));
				}
			}
		} catch (UnitValidationException e) {
			// Both exception types are passed to createInvalidUnitIndicator, whose parameter type
			// means they must extend IllegalArgumentException; their message becomes the indicator
			// text.
			result = createInvalidUnitIndicator(f, reference, e);
		} catch (UnitFormatException e) {
			result = createInvalidUnitIndicator(f, reference, e);
		}
		return result;
	}

	private static String getEffectiveUnit(AbstractModelElement f,
			String reference) {
		String unit = null;
		DynamicVariable parentVar = null;
		// The unit stays empty, which is read as dimensionless, when the element kind carries no
		// unit.
		unit = "";
		if(f instanceof IUnitable) {
			unit = ((IUnitable)f).getUnit();
		} else if(f instanceof ParamValue) {
			unit = ((ParamValue)f).getParameter().getUnit();
		} else if(f instanceof CustomExpression) {
			parentVar = ((CustomExpression)f).getParent();
			unit = parentVar.getUnit();
		}
		// Stock equations yield rates, so under Expression or Item Expression the unit is divided
		// by model time. A unit U becomes U followed by "/" and MODEL_TIME_UNIT, and an empty unit
		// becomes dimensionless over model time. Initial values keep the plain unit.
		if((f instanceof StockVariable || parentVar instanceof StockVariable) &&
				("Expression".equals(reference) || "Item Expression".equals(reference))) {
			UnitBuilder builder = new UnitBuilder();
			if("".equals(unit)) {
				builder.appendToNumerator(Unit.DIMENSIONLESS_UNIT);
				builder.appendToDenominator(Unit.MODEL_TIME_UNIT);
				unit = builder.toString();
			} else {
				unit=unit.concat("/" + Unit.MODEL_TIME_UNIT);
			}
		}
		return unit;
	}

	private static Indicator createInvalidUnitIndicator(AbstractModelElement f, String reference, IllegalArgumentException e) {
		Indicator result;
		result = new Indicator(f, reference, IndicatorTypeEnum.ERROR,
				IndicatorReasonEnum.INVALID_UNIT_EXPRESSION, e.getMessage());
		return result;
	}

}
