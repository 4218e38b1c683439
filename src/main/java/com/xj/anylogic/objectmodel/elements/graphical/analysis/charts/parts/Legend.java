/*
 * Holds where a chart's legend sits, how big it is and its text color. Each setter saves the old
 * value, stores the new one and gives both to the parent chart's firePropertyChangeWithCheck under
 * the @Property string. All three fields carry the same @Disable rule keyed on "Show Legend" being
 * false. Their adjacencies chain by name: Size names Show Legend, Text Color names Size, and Place
 * names Text Color.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts;

import java.awt.Color;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;

public class Legend extends AbstractPropertyPart implements Cloneable {

	public Legend(AbstractChart parent) {
		super(parent);
	}

	// -----------------------------------------------------------------------------------------------------------------
	// "Legend" section


	@Property("Legend Place")
	@Label(LabelsRepo.POSITION)
	@TopAdjacement("Legend Text Color")
	@Widget(WidgetType.LEGEND_PLACE_RADIO)
	@Disable(names = "Show Legend", values = HideDisableValue.BOOLEAN_FALSE)
	@Section(SectionName.LEGEND_SECTION)
	@Clone
	private PlaceEnum place = PlaceEnum.SOUTH;

	public PlaceEnum getPlace() {
		return place;
	}

	public void setPlace(PlaceEnum place) {
		PlaceEnum oldValue = this.place;
		this.place = place;
		parent.firePropertyChangeWithCheck("Legend Place", oldValue, place);
	}

	@Property("Legend Size")
	@Label(value = LabelsRepo.HEIGHT, dualLabel = LabelsRepo.WIDTH)
	@TopAdjacement("Show Legend")
	@Widget(WidgetType.LEGEND_SIZE_TEXT_EDITOR_INTEGER)
	@Disable(names = "Show Legend", values = HideDisableValue.BOOLEAN_FALSE)
	@Dependency("Legend Place")
	@Section(SectionName.LEGEND_SECTION)
	@Clone
	private double size = 30;

	public double getSize() {
		return size;
	}

	/**
	 * Any double is stored without a range check, and the boxed old value lets the notification
	 * report the size from before this call.
	 */
	public void setSize(double size) {
		Double oldValue = this.size;
		this.size = size;
		parent.firePropertyChangeWithCheck("Legend Size", oldValue, size);
	}

	@Property("Legend Text Color")
	@Label(LabelsRepo.TEXT_COLOR)
	@TopAdjacement("Legend Size")
	@Widget(WidgetType.NO_COLOR_COLOR_EDITOR)
	@Disable(names = "Show Legend", values = HideDisableValue.BOOLEAN_FALSE)
	@Section(SectionName.LEGEND_SECTION)
	@Clone
	private Integer textColor = Color.BLACK.getRGB();

	public Integer getTextColor() {
		return textColor;
	}

	public void setTextColor(Integer textColor) {
		Integer oldValue = this.textColor;
		this.textColor = textColor;
		parent.firePropertyChangeWithCheck("Legend Text Color", oldValue, textColor);
	}

}
