// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Color;

public interface ColorConstants {
	Color black = new Color(0, 0, 0);
	Color white = new Color(255, 255, 255);
}
