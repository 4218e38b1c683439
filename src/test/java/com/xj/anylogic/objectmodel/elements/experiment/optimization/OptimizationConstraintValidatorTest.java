/*
 * Sets up an optimization experiment over an agent class named Main with parameters rate and
 * capacity. It checks that OptimizationConstraintValidator returns null for well-formed constraint
 * expressions and a non-null result for malformed ones.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.xj.anylogic.diagram.ExperimentBuilder;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

import org.junit.jupiter.api.Test;

class OptimizationConstraintValidatorTest {

	/**
	 * Adds a parameter with the given name to main, so the experiment built later can look it up
	 * by that name.
	 */
	private static void parameter(ActiveObjectClass main, String name) {
		Parameter parameter = ModelElementFactory.createElement(Parameter.class, main);
		parameter.setName(name);
		main.addModelElement(parameter);
	}

	@Test
	void aConstraintOverTheParametersIsAcceptedAndAMalformedOneRefused() {
		Model model = ModelElementFactory.createElement(Model.class);
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		parameter(main, "rate");
		parameter(main, "capacity");
		OptimizationExperiment experiment = ExperimentBuilder.createOptimizationExperiment(model, main, "Optimization");
		model.addModelElement(experiment);
		// capacity becomes an integer optimization parameter; the accepted expressions below use
		// it inside max and sqrt.
		experiment.getParameterValuesStore().getParameterValue("capacity").setType(OptimizationParamTypeEnum.INTEGER);
		OptimizationConstraintValidator validator = new OptimizationConstraintValidator(experiment);

		// Null means the constraint is accepted; expressions may call functions such as max and
		// sqrt and use the constant pi.
		assertNull(validator.validateConstraint(new Constraint(true, "2*rate + max(capacity, 3)", ConstraintTypeEnum.LESS_OR_EQUAL, 100)));
		assertNull(validator.validateConstraint(new Constraint(true, "sqrt(capacity) - pi", ConstraintTypeEnum.MORE_OR_EQUAL, 0)));
		// Refused cases: a dangling operator, the unknown name speed, and an expression that
		// itself contains a comparison.
		assertNotNull(validator.validateConstraint(new Constraint(true, "2*rate +", ConstraintTypeEnum.LESS_OR_EQUAL, 100)));
		assertNotNull(validator.validateConstraint(new Constraint(true, "speed * rate", ConstraintTypeEnum.EQUALS, 1)));
		assertNotNull(validator.validateConstraint(new Constraint(true, "rate <= 1", ConstraintTypeEnum.LESS_OR_EQUAL, 2)));
	}
}
