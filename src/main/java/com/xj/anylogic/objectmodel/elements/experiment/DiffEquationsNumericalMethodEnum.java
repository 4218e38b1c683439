/*
 * Lists the numerical methods offered for solving differential equations, each giving a display
 * label from FlowChartTexts and the name of a matching Engine constant.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum DiffEquationsNumericalMethodEnum implements IHumanReadable, INumericalMethods {

    EULER() {
        @Override
        public String getText() {
            return FlowChartTexts.ODE_EULER;
        }

        @Override
        public String getEngineConstant() {
            // Returns the Engine constant's name as source text, not its value.
            return "Engine.SOLVER_ODE_EULER";
        }
    },
    RK4() {
        @Override
        public String getText() {
            return FlowChartTexts.ODE_RK4;
        }

        @Override
        public String getEngineConstant() {
            return "Engine.SOLVER_ODE_RK4";
        }
    }
}
