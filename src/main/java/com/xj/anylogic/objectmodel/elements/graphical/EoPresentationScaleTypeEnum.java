/*
 * Scale choices for EmbeddedObjectPresentation. Each constant carries a display text from
 * FlowChartTexts, and getText exposes it through IHumanReadable.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum EoPresentationScaleTypeEnum implements IHumanReadable
{
	AUTOMATICALLY_CALCULATED(FlowChartTexts.AUTOMATICALLY_CALCULATED),
	DEFINED_EXPLICITLY(FlowChartTexts.DEFINED_EXPLICITLY);
	
	private String text;
	
	private EoPresentationScaleTypeEnum(String text)
	{
		this.text = text;
	}
	
	@Override
	public String getText()
	{
		return text;
	}
}
