// A small stand-in for the simulation engine's 3D-file colour substitution, written from this
// project's calls (util/FileUtils): the inverse of FileUtils' VRML/X3D colour-mapping parsers.
package com.xj.anylogic.engine.internal.presentation;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SharedUtils {

	/*
	 * Appearances and diffuse colours are found as FileUtils finds them (X3D when the text has an
	 * <Appearance tag, VRML otherwise); only appearances whose diffuse colour has three numbers are
	 * counted, so the k-th of them is colour mapping k.
	 */
	private static final Pattern X3D_APPEARANCE = Pattern.compile("(<Appearance)([^<]*<Material[^>]*>)", Pattern.MULTILINE);
	private static final Pattern X3D_COLOR = Pattern.compile("(diffuseColor[\\s]*=[\\s]*['\"])([^'\"><]*)");
	private static final Pattern VRML_APPEARANCE = Pattern.compile("([^{]*appearance)([^}U].*[^}S].*[^}E]*})", Pattern.MULTILINE);
	private static final Pattern VRML_COLOR = Pattern.compile("([^{]*diffuseColor[\\s]*)([^}]*)(})");
	private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

	/**
	 * Copies the model from in to out (UTF-8) with the diffuse colour of the k-th coloured
	 * appearance replaced by colors[k]; a null entry keeps the original colour, alpha is ignored.
	 * Returns false if the model could not be read or written.
	 */
	public static boolean substitudeObject3DColorMappings(InputStream in, OutputStream out, Color[] colors) {
		try {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			boolean x3d = text.contains("<Appearance");
			Matcher m = (x3d ? X3D_APPEARANCE : VRML_APPEARANCE).matcher(text);
			StringBuilder sb = new StringBuilder(text.length());
			int k = 0;
			while (m.find()) {
				String body = m.group(2);
				Matcher c = (x3d ? X3D_COLOR : VRML_COLOR).matcher(body);
				if (c.find()) {
					Matcher n = NUMBER.matcher(body).region(c.start(2), c.end(2));
					int start = n.find() ? n.start() : -1;
					if (start >= 0 && n.find() && n.find()) {
						Color col = k < colors.length ? colors[k] : null;
						k++;
						if (col != null) {
							body = body.substring(0, start) + String.format(Locale.ROOT, "%s %s %s",
									component(col.getRed()), component(col.getGreen()), component(col.getBlue()))
									+ body.substring(n.end());
						}
					}
				}
				m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body));
			}
			m.appendTail(sb);
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** A channel 0..255 as the 0..1 value FileUtils reads back to the same channel. */
	private static String component(int channel) {
		return Float.toString(channel / 255f);
	}
}
