/*
 * Converts colors between packed ARGB ints, SWT RGB and Color objects, and AWT Color, and maps
 * opaque ARGB values to the named color constants used by Engine 6 presentation code. Packed ints
 * keep alpha in the top byte and red, green and blue in the three lower bytes, which the masks
 * below select. A fixed palette built in the static block lets chart code pick the next series
 * color: getColor scans expressions from the end for a palette color, and getPredefinedColor steps
 * to the entry after it. The SWT helpers create colors and images on Display.getCurrent, which is
 * null off a UI thread. Other helpers blend alpha into an opaque color, scale channels, and choose
 * black or white text for a background.
 */
package com.xj.anylogic.util;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.xj.anylogic.objectmodel.elements.graphical.controls.CheckBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Control;
import com.xj.anylogic.objectmodel.elements.graphical.controls.RadioButtons;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Tools for color conversion, including Engine 6 color constants
 */
@SuppressWarnings({"JavadocReference", "UNUSED_SYMBOL"})
public class ColorTools {
  // Each mask selects one byte of a packed ARGB int: alpha is bits 24-31, red 16-23, green 8-15
  // and blue 0-7, and the conversions below shift by those bit counts.
  public static final int A_MASK = 0xFF000000;
  public static final int A_SHIFT = 6;
  public static final int R_MASK = 0x00FF0000;
  public static final int R_SHIFT = 4;
  public static final int G_MASK = 0x0000FF00;
  public static final int G_SHIFT = 2;
  public static final int B_MASK = 0x000000FF;
  public static final int B_SHIFT = 0;
  // AWT getRGB includes the alpha byte, so WHITE is 0xFFFFFFFF (-1 as an int) and BLACK is
  // 0xFF000000, both negative.
  public static final Integer WHITE = ColorTools.getIntegerArgb(Color.white);    //for ARGB
  public static final Integer BLACK = ColorTools.getIntegerArgb(Color.black);
  // Same text the table in convertColorToEngine6Constant returns for 0xFF000000.
  public static final String ENGINE6_BLACK = "black";
  // Ordered palette of 22 colors whose order is the cycle getPredefinedColor follows; 20 is only
  // the initial capacity and the list grows past it. Entries are boxed Integers, so indexOf
  // lookups compare by value.
  private static final List<Integer> predefinedColors = new ArrayList<Integer>(20);

  static {
    // Add order here is the cycle order, so inserting or reordering entries changes which color
    // each next chart series gets.
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.crimson));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.gold));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.yellowGreen));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.dodgerBlue));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.violetRed));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.coral));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.limeGreen));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.slateGray));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.darkMagenta));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.orange));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.darkKhaki));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.mediumTurquoise));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.lightSlateBlue));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.deepPink));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.darkOrange));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.mediumSeaGreen));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.slateBlue));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.chocolate));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.goldenRod));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.oliveDrab));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.deepSkyBlue));
    predefinedColors.add(ColorTools.getIntegerArgb(UtilitiesColor.mediumOrchid));
  }

  // Alpha is masked to its low 8 bits before moving to bits 24-31, while the channels are OR-ed in
  // unmasked and so must already be 0..255. RGB(255, 0, 0) with alpha 255 gives 0xFFFF0000, a
  // negative int.
  public static final int convertRGBColor(RGB color, int alpha) {
    return ((alpha & 0xFF) << 24)
        | color.red << 16
        | color.green << 8
        | color.blue;
  }

  @Deprecated
  public static final RGB selectionColor = new RGB(255, 245, 125);

  // A null color means the property has no explicit color: controls get "controlDefault", except
  // that the "Fill Color" of a check box, radio buttons or slider gives "transparent", and any
  // other element gets the literal text "null", not a null reference. Non-null colors are looked
  // up by exact ARGB value.
  public static final String convertColorToEngine6Constant(final Class<? extends AbstractModelElement> elementClass, final String propertyName, Integer sysColor) {
    if (sysColor == null) {
      if (Control.class.isAssignableFrom(elementClass)) {
        // True unless the class is one of the three controls and the property is "Fill Color"; a
        // Slider with "Line Color" still gets "controlDefault".
        if (!(CheckBox.class.isAssignableFrom(elementClass)
            || RadioButtons.class.isAssignableFrom(elementClass)
            || Slider.class.isAssignableFrom(elementClass))
            || !"Fill Color".equals(propertyName)) {
          return "controlDefault";
        } else {
          return "transparent";
        }
      } else {
        return "null";
      }
    }
    String str = null;
    // Unboxes and matches all 32 bits, so only fully opaque values can match. 0x80FF0000, red at
    // half alpha, falls to default and the method returns a null reference, as does any opaque
    // color missing from the table.
    switch (sysColor) {
      // <editor-fold defaultstate="collapsed">
      case 0xFF000000:
        str = "black";
        break;
      case 0xFF000080:
        str = "navy";
        break;
      case 0xFF00008B:
        str = "darkBlue";
        break;
      case 0xFF0000CD:
        str = "mediumBlue";
        break;
      case 0xFF0000FF:
        str = "blue";
        break;
      case 0xFF006400:
        str = "darkGreen";
        break;
      case 0xFF008000:
        str = "green";
        break;
      case 0xFF008080:
        str = "teal";
        break;
      case 0xFF008B8B:
        str = "darkCyan";
        break;
      case 0xFF00BFFF:
        str = "deepSkyBlue";
        break;
      case 0xFF00CED1:
        str = "darkTurquoise";
        break;
      case 0xFF00FA9A:
        str = "mediumSpringGreen";
        break;
      case 0xFF00FF00:
        str = "lime";
        break;
      case 0xFF00FF7F:
        str = "springGreen";
        break;
      case 0xFF00FFFF:
        str = "cyan";
        break;
      case 0xFF191970:
        str = "midnightBlue";
        break;
      case 0xFF1E90FF:
        str = "dodgerBlue";
        break;
      case 0xFF20B2AA:
        str = "lightSeaGreen";
        break;
      case 0xFF228B22:
        str = "forestGreen";
        break;
      case 0xFF2E8B57:
        str = "seaGreen";
        break;
      case 0xFF2F4F4F:
        str = "darkSlateGray";
        break;
      case 0xFF32CD32:
        str = "limeGreen";
        break;
      case 0xFF3CB371:
        str = "mediumSeaGreen";
        break;
      case 0xFF404040:
        str = "darkGray";
        break;
      case 0xFF40E0D0:
        str = "turquoise";
        break;
      case 0xFF4169E1:
        str = "royalBlue";
        break;
      case 0xFF4682B4:
        str = "steelBlue";
        break;
      case 0xFF483D8B:
        str = "darkSlateBlue";
        break;
      case 0xFF48D1CC:
        str = "mediumTurquoise";
        break;
      case 0xFF4B0082:
        str = "indigo";
        break;
      case 0xFF556B2F:
        str = "darkOliveGreen";
        break;
      case 0xFF5F9EA0:
        str = "cadetBlue";
        break;
      case 0xFF6495ED:
        str = "cornflowerBlue";
        break;
      case 0xFF66CDAA:
        str = "mediumAquaMarine";
        break;
      case 0xFF696969:
        str = "dimGray";
        break;
      case 0xFF6A5ACD:
        str = "slateBlue";
        break;
      case 0xFF6B8E23:
        str = "oliveDrab";
        break;
      case 0xFF708090:
        str = "slateGray";
        break;
      case 0xFF778899:
        str = "lightSlateGray";
        break;
      case 0xFF7B68EE:
        str = "mediumSlateBlue";
        break;
      case 0xFF7CFC00:
        str = "lawnGreen";
        break;
      case 0xFF7FFF00:
        str = "chartreuse";
        break;
      case 0xFF7FFFD4:
        str = "aquamarine";
        break;
      case 0xFF800000:
        str = "maroon";
        break;
      case 0xFF800080:
        str = "purple";
        break;
      case 0xFF808000:
        str = "olive";
        break;
      case 0xFF808080:
        str = "gray";
        break;
      case 0xFF8470FF:
        str = "lightSlateBlue";
        break;
      case 0xFF87CEEB:
        str = "skyBlue";
        break;
      case 0xFF87CEFA:
        str = "lightSkyBlue";
        break;
      case 0xFF8A2BE2:
        str = "blueViolet";
        break;
      case 0xFF8B0000:
        str = "darkRed";
        break;
      case 0xFF8B008B:
        str = "darkMagenta";
        break;
      case 0xFF8B4513:
        str = "saddleBrown";
        break;
      case 0xFF8FBC8F:
        str = "darkSeaGreen";
        break;
      case 0xFF90EE90:
        str = "lightGreen";
        break;
      case 0xFF9370D8:
        str = "mediumPurple";
        break;
      case 0xFF9400D3:
        str = "darkViolet";
        break;
      case 0xFF98FB98:
        str = "paleGreen";
        break;
      case 0xFF9932CC:
        str = "darkOrchid";
        break;
      case 0xFF9ACD32:
        str = "yellowGreen";
        break;
      case 0xFFA0522D:
        str = "sienna";
        break;
      case 0xFFA52A2A:
        str = "brown";
        break;
      case 0xFFADD8E6:
        str = "lightBlue";
        break;
      case 0xFFADFF2F:
        str = "greenYellow";
        break;
      case 0xFFAFEEEE:
        str = "paleTurquoise";
        break;
      case 0xFFB0C4DE:
        str = "lightSteelBlue";
        break;
      case 0xFFB0E0E6:
        str = "powderBlue";
        break;
      case 0xFFB22222:
        str = "fireBrick";
        break;
      case 0xFFB8860B:
        str = "darkGoldenRod";
        break;
      case 0xFFBA55D3:
        str = "mediumOrchid";
        break;
      case 0xFFBC8F8F:
        str = "rosyBrown";
        break;
      case 0xFFBDB76B:
        str = "darkKhaki";
        break;
      case 0xFFC0C0C0:
        str = "silver";
        break;
      case 0xFFC71585:
        str = "mediumVioletRed";
        break;
      case 0xFFCD5C5C:
        str = "indianRed";
        break;
      case 0xFFCD853F:
        str = "peru";
        break;
      case 0xFFD02090:
        str = "violetRed";
        break;
      case 0xFFD19275:
        str = "feldspar";
        break;
      case 0xFFD2691E:
        str = "chocolate";
        break;
      case 0xFFD2B48C:
        str = "tan";
        break;
      case 0xFFD3D3D3:
        str = "lightGrey";
        break;
      case 0xFFD87093:
        str = "paleVioletRed";
        break;
      case 0xFFD8BFD8:
        str = "thistle";
        break;
      case 0xFFDA70D6:
        str = "orchid";
        break;
      case 0xFFDAA520:
        str = "goldenRod";
        break;
      case 0xFFDC143C:
        str = "crimson";
        break;
      case 0xFFDCDCDC:
        str = "gainsboro";
        break;
      case 0xFFDDA0DD:
        str = "plum";
        break;
      case 0xFFDEB887:
        str = "burlyWood";
        break;
      case 0xFFE0FFFF:
        str = "lightCyan";
        break;
      case 0xFFE6E6FA:
        str = "lavender";
        break;
      case 0xFFE9967A:
        str = "darkSalmon";
        break;
      case 0xFFEE82EE:
        str = "violet";
        break;
      case 0xFFEEE8AA:
        str = "paleGoldenRod";
        break;
      case 0xFFF08080:
        str = "lightCoral";
        break;
      case 0xFFF0E68C:
        str = "khaki";
        break;
      case 0xFFF0FFF0:
        str = "honeyDew";
        break;
      case 0xFFF0FFFF:
        str = "azure";
        break;
      case 0xFFF4A460:
        str = "sandyBrown";
        break;
      case 0xFFF5DEB3:
        str = "wheat";
        break;
      case 0xFFF5F5DC:
        str = "beige";
        break;
      case 0xFFF5F5F5:
        str = "whiteSmoke";
        break;
      case 0xFFF5FFFA:
        str = "mintCream";
        break;
      case 0xFFF8F8FF:
        str = "ghostWhite";
        break;
      case 0xFFFA8072:
        str = "salmon";
        break;
      case 0xFFFAEBD7:
        str = "antiqueWhite";
        break;
      case 0xFFFAF0E6:
        str = "linen";
        break;
      case 0xFFFAFAD2:
        str = "lightGoldenRodYellow";
        break;
      case 0xFFFDF5E6:
        str = "oldLace";
        break;
      case 0xFFFF0000:
        str = "red";
        break;
      case 0xFFFF00FF:
        str = "magenta";
        break;
      case 0xFFFF1493:
        str = "deepPink";
        break;
      case 0xFFFF4500:
        str = "orangeRed";
        break;
      case 0xFFFF6347:
        str = "tomato";
        break;
      case 0xFFFF69B4:
        str = "hotPink";
        break;
      case 0xFFFF7F50:
        str = "coral";
        break;
      case 0xFFFF8C00:
        str = "darkOrange";
        break;
      case 0xFFFFA07A:
        str = "lightSalmon";
        break;
      case 0xFFFFA500:
        str = "orange";
        break;
      case 0xFFFFB6C1:
        str = "lightPink";
        break;
      case 0xFFFFC0CB:
        str = "pink";
        break;
      case 0xFFFFD700:
        str = "gold";
        break;
      case 0xFFFFDAB9:
        str = "peachPuff";
        break;
      case 0xFFFFDEAD:
        str = "navajoWhite";
        break;
      case 0xFFFFE4B5:
        str = "moccasin";
        break;
      case 0xFFFFE4C4:
        str = "bisque";
        break;
      case 0xFFFFE4E1:
        str = "mistyRose";
        break;
      case 0xFFFFEBCD:
        str = "blanchedAlmond";
        break;
      case 0xFFFFEFD5:
        str = "papayaWhip";
        break;
      case 0xFFFFF0F5:
        str = "lavenderBlush";
        break;
      case 0xFFFFF5EE:
        str = "seaShell";
        break;
      case 0xFFFFF8DC:
        str = "cornsilk";
        break;
      case 0xFFFFFACD:
        str = "lemonChiffon";
        break;
      case 0xFFFFFAF0:
        str = "floralWhite";
        break;
      case 0xFFFFFAFA:
        str = "snow";
        break;
      case 0xFFFFFF00:
        str = "yellow";
        break;
      case 0xFFFFFFE0:
        str = "lightYellow";
        break;
      case 0xFFFFFFF0:
        str = "ivory";
        break;
      case 0xFFFFFFFF:
        str = "white";
        break;

      // </editor-fold>
      default:
      // for unknown engine predefined colors with alpha channel
    }
    // Null here means no case matched, which callers must tell apart from the "null" text returned
    // above for an unset color.
    return str;
  }

  // Drops the alpha byte; each mask is applied before the shift, so the channels come out 0..255
  // even for negative ints. 0x80FF4020 gives RGB(255, 64, 32).
  public static final RGB getRGB(Integer argb) {
    if (argb == null) return null;
    return new RGB((argb & R_MASK) >> 16,
                   (argb & G_MASK) >> 8,
                   (argb & B_MASK));
  }

  // The int is boxed for getRGB and is never null here; alpha is discarded and a new SWT Color is
  // made on the current Display.
  public static final org.eclipse.swt.graphics.Color getColor(int argb) {
    return createColor(getRGB(argb));
  }

  // The arithmetic shift copies the sign bit, so the mask is needed: 0x80FF0000 >> 24 is
  // 0xFFFFFF80, and masking leaves 128.
  public static final int getAlpha(int argb) {
    return (argb >> 24) & 0xFF;
  }

  // Alpha is set to 0xFF whatever the SWT color; each channel is masked to 8 bits before shifting.
  public static final int getIntegerArgbBySWTColor(org.eclipse.swt.graphics.Color color){
    return 0xFF000000 |
            ((color.getRed() & 0xFF) << 16) |
            ((color.getGreen() & 0xFF) << 8) |
            (color.getBlue() & 0xFF);
  }

  // AWT getRGB puts the color's alpha in the top byte, so translucent AWT colors keep their alpha
  // in the int.
  public static final int getIntegerArgb(Color color) {
    return color.getRGB();
  }

  // hasalpha true makes the top byte the alpha; with false, 0x00FF0000 would become opaque red
  // instead of fully transparent red.
  public static final Color getAWTColorByInteger(Integer color) {
    if (color != null) {
      return new Color(color, true);
    }
    return null;
  }

  // Display.getCurrent is null on a thread without a Display, so call this from the UI thread.
  public static final org.eclipse.swt.graphics.Color createColor(RGB rgb) {
    return new org.eclipse.swt.graphics.Color(Display.getCurrent(), rgb);
  }

  // Draws a swatch: a 17 by 17 image whose color fills an 11 by 11 square inset 3 pixels on every
  // side (17 - 2 * 3 = 11), with the margin left untouched. The GC is disposed here, and the
  // returned Image belongs to the caller.
  public static final Image createColoredImage(RGB rgb) {
    final int size = 17;
    final int d = 3;
    Image image = new Image(Display.getCurrent(), size, size);
    GC gc = new GC(image);
    gc.setBackground(createColor(rgb));
    gc.fillRectangle(d, d, size - 2 * d, size - 2 * d);
    gc.dispose();

    return image;
  }

  public static org.eclipse.swt.graphics.Color getTextForeground(RGB backgroundrRGB) {
    // A channel sum above 384, about half the 765 maximum, counts as a light background and gets
    // black text: (200, 200, 0) sums to 400 and gets black, while mid gray (128, 128, 128) sums to
    // exactly 384 and gets white.
    return (backgroundrRGB.red + backgroundrRGB.green + backgroundrRGB.blue > 384) ? ColorConstants.black : ColorConstants.white;
  }

  /**
   * Converts color to use transparency by converting from HSB to implicit RGB
   * if alpha from source color is not 255
   */
  public static Integer convertTransparencyToColor(Integer color) {
    // Null and fully opaque colors are returned unchanged; the unsigned shift fills with zeros, so
    // the alpha byte comes out 0..255.
    if ((color != null) && (((color >>> 24) & 0xFF) != 255)) {
      float alpha = ((float)((color >>> 24) & 0xFF) / 255f);
      RGB rgb = getRGB(color);
      float[] hsv = rgb.getHSB();
      // Saturation is scaled by alpha, and brightness is moved toward 1 by transparency; both stay
      // within 0..1. Opaque red at alpha 0x80 (about 0.5) becomes roughly (255, 127, 127). At alpha
      // 0 the result is white.
      rgb = new RGB(hsv[0], hsv[1] * alpha, hsv[2] + (1 - hsv[2]) * (1 - alpha));
      // The blended color is stored fully opaque, so a second call returns it unchanged.
      color = convertRGBColor(rgb, 255);
    }
    return color;
  }

  /**
   * Multiplies RGB components of specified color
   */
  public static Integer multiplyRGB(Integer color, double multiplier) {
    if (color == null) {
      return null;
    }
    // Channels are brought down to 0..255; the alpha byte is kept out and copied back unchanged at
    // the end.
    int rOld = (color & 0x00FF0000) >>> 16;
    int gOld = (color & 0x0000FF00) >>> 8;
    int bOld = (color & 0x000000FF) >>> 0;

    // Each channel is scaled, rounded and clamped on its own: 0xFF804020 times 1.5 gives 192, 96
    // and 48, which is 0xFFC06030, while times 2.5 would push red to 320 and clamp it to 255.
    int rNew = clampChannel((double)rOld * multiplier) << 16;
    int gNew = clampChannel((double)gOld * multiplier) << 8;
    int bNew = clampChannel((double)bOld * multiplier) << 0;

    // ~0xFFFFFF is 0xFF000000, the alpha mask, so the result keeps the input's alpha.
    int alpha = ~0xFFFFFF;
    color = (alpha & color) | rNew | gNew | bNew;
    return color;
  }

  // Rounds half up with floor(x + 0.5), so 191.5 becomes 192, then limits to 0..255. A negative
  // multiplier gives 0, and NaN also ends as 0 because casting NaN to int yields 0.
  private static int clampChannel(double channel) {
    int result = (int)Math.floor(channel + 0.5);
    if (result < 0) {
      return 0;
    }
    return result <= 255 ? result : 255;
  }

  // Scans from the last element back for an expression whose color is in the palette and returns
  // the palette entry after it. If none matches, including for an empty list, 0 is passed on and,
  // unless 0 is itself a palette entry, a random palette color comes back.
  public static int getColor(List<? extends ColoredExpression> expressions) {
    int color = 0;
    for (int i = expressions.size() - 1; i >= 0; i--) {
      if (getColorIndex(expressions.get(i).getColor()) != -1) {
        color = expressions.get(i).getColor();
        break;
      }
    }
    return getPredefinedColor(color);
  }

  // Palette position, or -1 when absent; Integer equality is by value, and null simply yields -1.
  public static int getColorIndex(Integer color) {
    return predefinedColors.indexOf(color);
  }

  // Known colors advance one step and wrap: with 22 entries, index 21 gives (21 + 1) % 22 = 0, the
  // first color. Unknown or null colors get a random entry, and since Math.random is below 1 the
  // index stays within 0..size-1.
  public static int getPredefinedColor(Integer prevColor) {
    int index = predefinedColors.indexOf(prevColor);
    int size = predefinedColors.size();
    if (index != -1) {
      return predefinedColors.get((index + 1) % size);
    }

    return predefinedColors.get((int)(Math.random() * size));
  }
}
