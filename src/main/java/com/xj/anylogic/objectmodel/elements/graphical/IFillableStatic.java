/*
 * A fixed fill color held as a nullable Integer.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IFillableStatic
{
	Integer getFillColor();

	void setFillColor(Integer fillColor);
}
