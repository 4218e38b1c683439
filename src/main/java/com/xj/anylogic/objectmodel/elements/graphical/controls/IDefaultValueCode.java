/*
 * Getter and setter pair for a control's default value as code text.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

public interface IDefaultValueCode {
	String getDefaultValueCode();

	void setDefaultValueCode(String defaultValueCode);
}
