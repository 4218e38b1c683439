/*
 * Gives access to the Group that an element belongs to.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;

public interface IGroupable
{
	Group getGroup();
}
