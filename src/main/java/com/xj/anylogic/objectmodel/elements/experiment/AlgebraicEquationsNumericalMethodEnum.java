/*
 * Lists the numerical methods offered for solving algebraic equations, each giving a display label
 * from FlowChartTexts and the name of a matching Engine constant.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum AlgebraicEquationsNumericalMethodEnum implements IHumanReadable, INumericalMethods {

    MODIFIED_NEWTON() {
        @Override
        public String getText() {
            return FlowChartTexts.NAE_MODIFIED_NEWTON;
        }

        @Override
        public String getEngineConstant() {
            // Returns the constant's name as source text, not its value. The names don't follow
            // the enum names exactly: CLASSICAL_NEWTON maps to a name containing CLASSIC, not
            // CLASSICAL.
            return "Engine.SOLVER_NAE_MODIFIED_NEWTON";
        }
    },
    FAST_NEWTON() {
        @Override
        public String getText() {
            return FlowChartTexts.NAE_FAST_NEWTON;
        }

        @Override
        public String getEngineConstant() {
            return "Engine.SOLVER_NAE_FAST_NEWTON";
        }
    },
    CLASSICAL_NEWTON() {
        @Override
        public String getText() {
            return FlowChartTexts.NAE_CLASSICAL_NEWTON;
        }

        @Override
        public String getEngineConstant() {
            return "Engine.SOLVER_NAE_CLASSIC_NEWTON";
        }
    }
}
