/*
 * Lists the two solvers offered for mixed equations. Each pairs the label shown to users with the
 * name of an engine constant, given as source text.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;

public enum MixedEquationsNumericalMethodEnum implements IHumanReadable, INumericalMethods {
	/**
	 * For example, this value shows "RK45+Newton" and yields the text
	 * "Engine.SOLVER_DAE_RK45_NEWTON".
	 */
	RK45_NEWTON {
		@Override
		public String getText() {
			return "RK45+Newton";
		}
		
		@Override
		public String getEngineConstant() {
			return "Engine.SOLVER_DAE_RK45_NEWTON";
		}
	},
	EULER_NEWTON {
		@Override
		public String getText() {
			return "Euler+Newton";
		}
		
		@Override
		public String getEngineConstant() {
			return "Engine.SOLVER_DAE_EULER_NEWTON";
		}
	};

}
