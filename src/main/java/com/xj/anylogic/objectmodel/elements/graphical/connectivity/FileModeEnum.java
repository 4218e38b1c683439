/*
 * Lists three file access modes, each with a readable label from FlowChartTexts and, through its
 * own constant body, a string naming the matching TextFile constant for the engine.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum FileModeEnum implements IHumanReadable, EngineConstantProvider {

	READ(FlowChartTexts.FILE_MODE_READ) {
		@Override
		public String getEngineConstant(){
			return "TextFile.READ";
		}
	},
	WRITE(FlowChartTexts.FILE_MODE_WRITE) {
		@Override
		public String getEngineConstant(){
			return "TextFile.WRITE";
		}
	},
	WRITE_APPEND(FlowChartTexts.FILE_MODE_WRITE_APPEND) {
		@Override
		public String getEngineConstant(){
			return "TextFile.WRITE_APPEND";
		}
	};
	
	/**
	 * Display label returned by getText; set once by the constructor.
	 */
	private String text;
	
	FileModeEnum(String text) {
		this.text = text;
	}
	
	@Override
	public String getText() {
		return text;
	}

}
