/*
 * Checks constraint equations against the experiment's parameters. The constructor builds one
 * COptQuestOptimization and registers a variable for each parameter in the experiment's value
 * store, named after the parameter and typed by its optimization type. validateConstraint then
 * formats a constraint and lets that optimization parse it. Variables are fixed at construction,
 * so a parameter added to the experiment later is unknown to an existing validator.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

import com.opttek.optquest.COptQuestBinaryVariable;
import com.opttek.optquest.COptQuestContinuousVariable;
import com.opttek.optquest.COptQuestDesignVariable;
import com.opttek.optquest.COptQuestDiscreteVariable;
import com.opttek.optquest.COptQuestException;
import com.opttek.optquest.COptQuestIntegerVariable;
import com.opttek.optquest.COptQuestOptimization;
import com.opttek.optquest.COptQuestUserControlledVariable;
import com.opttek.optquest.COptQuestVariable;
import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.experiment.ParamValueStore;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.Map;

public class OptimizationConstraintValidator {

    private final COptQuestOptimization optimization = new COptQuestOptimization();

    public static final String[] OPT_QUEST_FUNCTIONS = {
            "abs", "acos", "asin", "atan", "atan2", "ceil", "cos", "cosh", "DtoR",
            "e", "exp", "floor", "fmod", "log", "log10", "max", "min", "pi", "pow", "rand", "RtoD", "sin", "sinh", "sqrt", "tan", "tanh"
    };

    public OptimizationConstraintValidator(OptimizationExperiment experiment) {
        //fill variables
        ParamValueStore<OptimizationExperimentParamValue> paramValueStore = experiment.getParameterValuesStore();
        for (Map.Entry<Parameter, OptimizationExperimentParamValue> e : paramValueStore.getParametersAndValues().entrySet()) {
            COptQuestVariable var = createVariable(e.getValue().getType());
            var.SetName(e.getKey().getName());
            // A variable that AddVariable rejects is only logged and left out; construction goes
            // on with the remaining parameters.
            try {
                optimization.AddVariable(var);
            } catch (COptQuestException ex) {
                ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), ex);
            }
        }
    }

    /**
     * Maps each parameter type to its variable class, with FIXED becoming a user-controlled
     * variable. A type outside the six cases throws IllegalStateException, and a null type makes
     * the switch throw NullPointerException.
     */
    private static COptQuestVariable createVariable(OptimizationParamTypeEnum type) {
        switch (type) {
            case CONTINUOUS:
                return new COptQuestContinuousVariable();
            case DISCRETE:
                return new COptQuestDiscreteVariable();
            case INTEGER:
                return new COptQuestIntegerVariable();
            case BOOLEAN:
                return new COptQuestBinaryVariable();
            case DESIGN:
                return new COptQuestDesignVariable();
            case FIXED:
                return new COptQuestUserControlledVariable();
            default:
                throw new IllegalStateException("unsupported OptimizationExperimentParamValue type: " + type);
        }
    }

    public String validateConstraint(Constraint constraint) {
        return validateEquation(constraint.format());
    }

    /**
     * Returns null when ValidateEquation accepts the text. Otherwise the exception is logged and
     * its description is returned as the error message.
     */
    private String validateEquation(String equation) {
        try {
            optimization.ValidateEquation(equation);
        } catch (COptQuestException e) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
            return e.Description();
        }

        return null;
    }

}
