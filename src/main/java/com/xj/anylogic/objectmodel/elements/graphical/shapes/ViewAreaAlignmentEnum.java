/*
 * Names the five anchor positions a view area can be aligned to, each constant overriding
 * getEngineConstant to return its own name prefixed with ViewArea. as the engine constant text.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.diagram.EngineConstantProvider;

public enum ViewAreaAlignmentEnum implements EngineConstantProvider{
	CENTER {
		@Override
		public String getEngineConstant() {
			return "ViewArea.CENTER";
		}
	},
	TOP_LEFT {
		@Override
		public String getEngineConstant() {
			return "ViewArea.TOP_LEFT";
		}
	},
	TOP_RIGHT {
		@Override
		public String getEngineConstant() {
			return "ViewArea.TOP_RIGHT";
		}
	},
	BOTTOM_LEFT {
		@Override
		public String getEngineConstant() {
			return "ViewArea.BOTTOM_LEFT";
		}
	},
	BOTTOM_RIGHT {
		@Override
		public String getEngineConstant() {
			return "ViewArea.BOTTOM_RIGHT";
		}
	},
}
