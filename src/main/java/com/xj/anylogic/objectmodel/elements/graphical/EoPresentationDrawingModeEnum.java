/*
 * The two drawing modes that EmbeddedObjectPresentation offers; its default is
 * AGENT_CURRENT_POSITION.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public enum EoPresentationDrawingModeEnum
{
	AGENT_CURRENT_POSITION, POSITION_WITH_OFFSET;
}
