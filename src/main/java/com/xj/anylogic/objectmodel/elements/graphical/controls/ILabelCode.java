/*
 * Getter and setter pair for an element's label given as code.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

public interface ILabelCode {
	String getLabelCode();

	void setLabelCode(String labelCode);
}
