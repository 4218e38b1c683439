/*
 * Maps each horizontal alignment constant to the engine constant name, which getEngineConstant
 * returns as a string.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.diagram.EngineConstantProvider;

public enum AlignmentEnum implements EngineConstantProvider {
	LEFT {
		@Override
		public String getEngineConstant() {
			return "ALIGNMENT_LEFT";
		}
	}, CENTER {
		@Override
		public String getEngineConstant() {
			return "ALIGNMENT_CENTER";
		}
	}, RIGHT {
		@Override
		public String getEngineConstant() {
			return "ALIGNMENT_RIGHT";
		}
	}
}
