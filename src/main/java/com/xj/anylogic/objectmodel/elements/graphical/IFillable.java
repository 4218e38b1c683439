/*
 * Adds a fill color code string on top of the fixed fill color from IFillableStatic.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IFillable extends IFillableStatic 
{
	
	String getFillColorCode();

	void setFillColorCode(String fillCode);
}
