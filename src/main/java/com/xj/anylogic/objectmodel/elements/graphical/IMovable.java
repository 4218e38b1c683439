/*
 * Lets an element's x and y coordinates be read and set.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IMovable
{
	void setX(double x);
	void setY(double y);
	
	double getX();
	double getY();
}
