/*
 * Open and save modes of the file chooser; each constant returns its own engine constant text from
 * its own method body.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.diagram.EngineConstantProvider;

public enum FileChooserTypeEnum implements EngineConstantProvider {
	OPEN {
		@Override
		public String getEngineConstant() {
			return "ShapeFileChooser.TYPE_OPEN";
		}
	},
	SAVE {
		@Override
		public String getEngineConstant() {
			return "ShapeFileChooser.TYPE_SAVE";
		}
	}
}
