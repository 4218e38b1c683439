/*
 * Lets an element be queried and switched between closed and open.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IClosed
{
	boolean isClosed();
	
	void setClosed(boolean closed);
}
