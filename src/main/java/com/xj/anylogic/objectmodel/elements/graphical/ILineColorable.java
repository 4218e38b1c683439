/*
 * A line color as a nullable Integer plus an alternative line color code string.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface ILineColorable
{
	Integer getLineColor();
	
	void setLineColor(Integer lineColor);
	
	String getLineColorCode();
	
	void setLineColorCode(String lineColorCode);
}
