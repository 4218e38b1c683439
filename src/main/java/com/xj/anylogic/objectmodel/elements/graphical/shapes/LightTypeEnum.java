/*
 * Classifies light kinds by two flags, whether the light has a position (locatable) and a
 * direction (oriented), plus display text; ambient has neither, spot has both.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum LightTypeEnum implements IHumanReadable
{
	ambient(false, false, FlowChartTexts.AMBIENT_LIGHT),
    directional(false, true, FlowChartTexts.DIRECTIONAL_LIGHT),
    point(true, false, FlowChartTexts.POINT_LIGHT),
    spot(true, true, FlowChartTexts.SPOT_LIGHT);

	private boolean oriented;
	private boolean locatable;
	private String text;
	
	/**
	 * Takes locatable before oriented, the reverse of the field order, so new constants must list
	 * the flags in this order.
	 */
	LightTypeEnum(boolean locatable, boolean oriented, String text){
		this.locatable = locatable;
		this.oriented = oriented;
		this.text = text;
	}

	public String getText(){
		return text;
	}

    public boolean isLocatable() {
        return locatable;
    }

    public boolean isOriented() {
        return oriented;
    }
}
