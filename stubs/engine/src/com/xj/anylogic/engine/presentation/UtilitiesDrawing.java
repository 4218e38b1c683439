// A small stand-in for the simulation engine's drawing utilities, written from this project's calls
// (ActionChartPresentationUtils measures text with the default font).
package com.xj.anylogic.engine.presentation;

import java.awt.Font;

public final class UtilitiesDrawing {

	/** The font a new Text element has (graphical/shapes/Text: SansSerif, plain, 10). */
	public static Font getDefaultFont() {
		return new Font("SansSerif", Font.PLAIN, 10);
	}
}
