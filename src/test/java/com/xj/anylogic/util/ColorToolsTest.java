package com.xj.anylogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;

import org.junit.jupiter.api.Test;

class ColorToolsTest {

	private static PlotExpression dataset(Integer color) {
		return new PlotExpression("title", "0", "", "", color);
	}

	@Test
	void aChartsNextDatasetTakesThePaletteColourAfterItsLastOne() {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		TimePlot plot = ModelElementFactory.createElement(TimePlot.class, agent);
		plot.getDatasetExpressions().forEach(plot::removeDatasetExpression);
		plot.addDatasetExpression(dataset(ColorTools.getIntegerArgb(UtilitiesColor.crimson)));
		plot.addDatasetExpression(dataset(ColorTools.getIntegerArgb(UtilitiesColor.gold)));
		plot.addDatasetExpression(dataset(0xFF123456));

		int color = ColorTools.getColor(plot.getDatasetExpressions());
		assertEquals(0xFF9ACD32, color);
		assertEquals(ColorTools.getIntegerArgb(UtilitiesColor.yellowGreen), color);
		assertEquals(ColorTools.getIntegerArgb(UtilitiesColor.crimson),
				ColorTools.getPredefinedColor(ColorTools.getIntegerArgb(UtilitiesColor.mediumOrchid)));
	}
}
