// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class FigureUtilities {
	/** Size of text drawn in font, measured with a GC on the current (UI thread's) Display. */
	public static Dimension getTextExtents(String text, Font font) {
		GC gc = new GC(Display.getCurrent());
		try {
			gc.setFont(font);
			Point size = gc.textExtent(text);
			return new Dimension(size.x, size.y);
		} finally {
			gc.dispose();
		}
	}
}
