/*
 * Defines comparison operators and their operator text. getValueByText maps text back to a
 * constant and returns null for any other string, including null.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

public enum OperationEnum {

	EQUALS {
		@Override
		public String getText() {
			return "==";
		}
	},
	NOT_EQUALS {
		@Override
		public String getText() {
			return "!=";
		}
	},
	;

	public abstract String getText();
	
	public static OperationEnum getValueByText(String text) {
		if (EQUALS.getText().equals(text)) {
			return EQUALS;
		}
		if (NOT_EQUALS.getText().equals(text)) {
			return NOT_EQUALS;
		}
		return null;
	}
}
