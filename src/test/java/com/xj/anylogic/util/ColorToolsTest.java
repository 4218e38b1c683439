/*
 * Checks ColorTools on colours packed as ARGB integers, with alpha in the top byte, and on
 * choosing a palette colour for a chart's next dataset.
 */
package com.xj.anylogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;

class ColorToolsTest {

	private static PlotExpression dataset(Integer color) {
		return new PlotExpression("title", "0", "", "", color);
	}

	@Test
	void aChartsNextDatasetTakesThePaletteColourAfterItsLastOne() {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		TimePlot plot = ModelElementFactory.createElement(TimePlot.class, agent);
		// Any existing datasets are removed, so only the three added below count.
		plot.getDatasetExpressions().forEach(plot::removeDatasetExpression);
		plot.addDatasetExpression(dataset(ColorTools.getIntegerArgb(UtilitiesColor.crimson)));
		plot.addDatasetExpression(dataset(ColorTools.getIntegerArgb(UtilitiesColor.gold)));
		// The last dataset's colour is not a palette constant. The expected result follows gold,
		// the last palette colour present, so the off-palette colour is passed over.
		plot.addDatasetExpression(dataset(0xFF123456));

		int color = ColorTools.getColor(plot.getDatasetExpressions());
		// The colour after gold is yellowGreen, checked both as a literal and through the palette
		// constant.
		assertEquals(0xFF9ACD32, color);
		assertEquals(ColorTools.getIntegerArgb(UtilitiesColor.yellowGreen), color);
		// After mediumOrchid the palette wraps back to crimson.
		assertEquals(ColorTools.getIntegerArgb(UtilitiesColor.crimson),
				ColorTools.getPredefinedColor(ColorTools.getIntegerArgb(UtilitiesColor.mediumOrchid)));
	}

	@Test
	void packsAndUnpacksArgb() {
		// Only the low byte of the alpha argument is used, so 0x180 gives alpha 0x80.
		assertEquals(0x80FF8000, ColorTools.convertRGBColor(new RGB(255, 128, 0), 0x180));
		assertEquals(new RGB(255, 128, 0), ColorTools.getRGB(0x80FF8000));
		assertEquals(0x80, ColorTools.getAlpha(0x80123456));
		assertEquals(0x12, ColorTools.getAWTColorByInteger(0x12345678).getAlpha());
	}

	@Test
	void multipliesChannelsKeepingAlphaAndClamping() {
		// Each channel is scaled and alpha is left as it is: 0x80, 0x40 and 0x20 times 1.5 give
		// 0xC0, 0x60 and 0x30.
		assertEquals(0xFFC06030, (int) ColorTools.multiplyRGB(0xFF804020, 1.5));
		// With a factor of 3, red 0x80 would become 0x180 and is clamped to 0xFF, while alpha 0x7F
		// stays.
		assertEquals(0x7FFFC060, (int) ColorTools.multiplyRGB(0x7F804020, 3));
	}

	@Test
	void flattensTransparencyTowardsWhite() {
		assertEquals(0xFFFF0000, (int) ColorTools.convertTransparencyToColor(0xFFFF0000));
		// This is half-transparent red over white: green and blue move from 0 to 0x7F, red stays
		// 0xFF, and the result is opaque.
		assertEquals(0xFFFF7F7F, (int) ColorTools.convertTransparencyToColor(0x80FF0000));
	}
}
