/*
 * Lets an element be queried and switched for whether it is a circle.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface ICircle
{
	boolean isCircle();
	
	void setCircle(boolean circle);
}
