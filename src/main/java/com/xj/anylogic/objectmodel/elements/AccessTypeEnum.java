/*
 * Lists the four Java access levels, each with display text for the user interface, while toString
 * yields the matching keyword.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum AccessTypeEnum implements IHumanReadable {
	publicAccess(FlowChartTexts.PUBLIC_ACCESS) {
		@Override
		public String toString() {
			return "public";
		}		
	}, 
	privateAccess(FlowChartTexts.PRIVATE_ACCESS) {
		@Override
		public String toString() {
			return "private";
		}		
	}, 
	protectedAccess(FlowChartTexts.PROTECTED_ACCESS) {
		@Override
		public String toString() {
			return "protected";
		}		
	}, 
	defaultAccess(FlowChartTexts.DEFAULT_ACCESS) {
		@Override
		public String toString() {
			return "default";
		}		
	};
	
	/**
	 * The match ignores case, so "Public" gives publicAccess. Null or any unmatched text gives
	 * defaultAccess.
	 */
	public static AccessTypeEnum parseAccessTypeEnum(String value) {
		for (AccessTypeEnum accessType : AccessTypeEnum.values()) {
			if (accessType.toString().equalsIgnoreCase(value)) {
				return accessType;
			}
		}
		return defaultAccess;
	}
	
	private String text;
	AccessTypeEnum(String text) {
		this.text = text;
	}
	
	@Override
	public String getText() {
		return text;
	}	
	
}
