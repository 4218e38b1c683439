/*
 * Exposes an optimization experiment's indexed items as named properties such as "Constraint 3",
 * where the number after the prefix selects the item. The getter and setter choose a branch by
 * name prefix and pass any other name to the parent class. accept lists the same names for a
 * search visitor: one per class parameter, additional stop condition, constraint and requirement.
 * To change a constraint or requirement, the setter builds a new object from the existing one with
 * the new expression and stores it at the same index. When that index does not exist, it adds a
 * new item instead.
 */
package com.xj.anylogic.objectmodel.support.propertysource.experiment;

import com.xj.anylogic.objectmodel.elements.experiment.optimization.Constraint;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.ConstraintTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationModelTimeProperties;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.Requirement;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.RequirementTypeEnum;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class OptimizationExperimentPropertySource extends MultipleRunsExperimentPropertySource<OptimizationExperiment> {
	public OptimizationExperimentPropertySource(OptimizationExperiment element) {
		super(element);
	}

	@Override
	protected Object getCustomPropertyValue(String property) {
		final OptimizationModelTimeProperties modelTimeProperties = element.getModelTimeProperties();

		if (property.startsWith("Parameter Value ")) {
			// The index is everything after the prefix, so "Parameter Value 2" gives 2. A suffix
			// that is not a number throws NumberFormatException.
			final int index = Integer.parseInt(property.substring("Parameter Value ".length()));
			return ((OptimizationExperiment)element).getParameterValuesStore().
					getParameterValue(index);
		}
		else if (property.startsWith("Stop Condition ")) {
			int index = Integer.parseInt(property.substring("Stop Condition ".length(), property.length()));
			return modelTimeProperties.getStopCondition(index).getExpression();
		} else if (property.startsWith("Constraint ")) {
			String constr = "";
			int index = Integer.parseInt(property.substring("Constraint ".length(), property.length()));
			// An index past the end reads as the empty string instead of throwing. Stop conditions
			// above have no such guard.
			try {
				constr = element.getConstraint(index).getExpression();
			} catch (IndexOutOfBoundsException ignored) {
			}
			return constr;
		} else if (property.startsWith("Requirement ")) {
			String requ = "";
			int index = Integer.parseInt(property.substring("Requirement ".length(), property.length()));
			try {
				requ = element.getRequirement(index).getExpression();
			} catch (IndexOutOfBoundsException ignored) {
			}
			return requ;
		}

		return super.getCustomPropertyValue(property);
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object value) {
		// handled starts true and only the final else clears it, so every recognised prefix counts
		// as handled, including the early returns for blank input.
		boolean handled = true;
		final OptimizationModelTimeProperties modelTimeProperties = element.getModelTimeProperties();

		if (property.startsWith("Parameter Value ")) {
			final int index = Integer.parseInt(property.substring("Parameter Value ".length()));
			((OptimizationExperiment)element).getParameterValuesStore().setParameterValue(property, index,
					(OptimizationExperimentParamValue) value);
		}
		else if (property.startsWith("Stop Condition ")) {
			int index = Integer.parseInt(property.substring("Stop Condition ".length(), property.length()));
			modelTimeProperties.getStopCondition(index).setExpression((String)value);
		} else if (property.startsWith("Constraint ")) {
			Constraint constraint = null;

			String newConstr = (String) value;
			// Blank or whitespace-only text is reported as handled but changes nothing, so this
			// setter never blanks or removes a constraint.
			if ("".equals(newConstr.trim()))
				return handled;

			int index = Integer.parseInt(property.substring("Constraint ".length(), property.length()));

			try {
				constraint = element.getConstraint(index);
				// The existing constraint is not modified. A new one built from it takes its place
				// at the same index.
				Constraint newC = new Constraint(element, constraint);
				newC.setExpression(newConstr);
				element.setConstraint(index, newC);
			} catch (IndexOutOfBoundsException ignored) {
				// With no constraint at that index, a new LESS_OR_EQUAL constraint with bound 0
				// goes through addConstraint rather than to the named index. For example, setting
				// "Constraint 5" on a list of two adds one more entry.
				constraint = new Constraint(element, true, newConstr, ConstraintTypeEnum.LESS_OR_EQUAL, 0.);
				element.addConstraint(constraint);
			}

		} else if (property.startsWith("Requirement ")) {
			Requirement requ = null;

			String newRequ = (String) value;
			if ("".equals(newRequ.trim()))
				return handled;

			int index = Integer.parseInt(property.substring("Requirement ".length(), property.length()));

			try {
				requ = element.getRequirement(index);
				Requirement newR = new Requirement(element, requ);
				newR.setExpression(newRequ);
				element.setRequirement(index, newR);
			} catch (IndexOutOfBoundsException ignored) {
				// Same fallback as for constraints: a new LESS_OR_EQUAL requirement with bound 0
				// goes through addRequirement when the index is missing.
				requ = new Requirement(element, true, newRequ, RequirementTypeEnum.LESS_OR_EQUAL, 0.);
				element.addRequirement(requ);
			}

		} else
			handled = false;

		if (!handled)
			handled = super.setCustomPropertyValue(property, value);

		return handled;
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean tabsOrder) {
		super.accept(visitor, tabsOrder);

		// The number of visited parameter names comes from the active object class's parameters,
		// while the getter reads values from the experiment's parameter values store.
		for (int i = 0, c = element.getActiveObjectClass().getParameters().size(); i < c; ++i) {
			accept(visitor, "Parameter Value " + i);
		}

		for (int i = 0, c = element.getModelTimeProperties().getAdditionalStopConditions().size(); i < c; ++i) {
			accept(visitor, "Stop Condition " + i);
		}

		for (int i = 0, c = ((OptimizationExperiment)element).getConstraints().size(); i < c; ++i) {
			accept(visitor, "Constraint " + i);
		}
		for (int i = 0, c = ((OptimizationExperiment)element).getRequirements().size(); i < c; ++i) {
			accept(visitor, "Requirement " + i);
		}
	}

}
