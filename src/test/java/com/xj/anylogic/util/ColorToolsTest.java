package com.xj.anylogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.engine.presentation.UtilitiesColor;

class ColorToolsTest {

	@Test
	void packsAndUnpacksArgb() {
		assertEquals(0x80FF8000, ColorTools.convertRGBColor(new RGB(255, 128, 0), 0x180));
		assertEquals(new RGB(255, 128, 0), ColorTools.getRGB(0x80FF8000));
		assertEquals(0x80, ColorTools.getAlpha(0x80123456));
		assertEquals(0x12, ColorTools.getAWTColorByInteger(0x12345678).getAlpha());
	}

	@Test
	void multipliesChannelsKeepingAlphaAndClamping() {
		assertEquals(0xFFC06030, (int) ColorTools.multiplyRGB(0xFF804020, 1.5));
		assertEquals(0x7FFFC060, (int) ColorTools.multiplyRGB(0x7F804020, 3));
	}

	@Test
	void flattensTransparencyTowardsWhite() {
		assertEquals(0xFFFF0000, (int) ColorTools.convertTransparencyToColor(0xFFFF0000));
		assertEquals(0xFFFF7F7F, (int) ColorTools.convertTransparencyToColor(0x80FF0000));
	}

	@Test
	void predefinedPaletteHandsOutTheNextColorAndWraps() {
		int first = ColorTools.getPredefinedColor(ColorTools.getIntegerArgb(UtilitiesColor.mediumOrchid));
		assertEquals(ColorTools.getIntegerArgb(UtilitiesColor.crimson), first);
		assertEquals(ColorTools.getIntegerArgb(UtilitiesColor.gold), ColorTools.getPredefinedColor(first));
	}
}
