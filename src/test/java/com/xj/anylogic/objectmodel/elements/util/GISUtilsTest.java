/*
 * Checks GISUtils against point shape files written into a temporary folder. It covers reading a
 * layer's bounding box as {xmin, ymin, xmax, ymax}, finding its centre, the map scale that fits it
 * onto a canvas, and the union of several layers' boxes. shapeFile writes the file, layer wraps it
 * in a GISShapeFile whose bounds are read back, and scale and mercatorY recompute the expected
 * scale independently. The last test covers longitudes past 180 and a file with no records.
 */
package com.xj.anylogic.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISShapeFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GISUtilsTest {

	@TempDir
	Path dir;

	// an ESRI point shape file: the 100-byte header, then one record per x,y pair
	private String shapeFile(double... xy) throws IOException {
		// Each record takes 28 bytes: an 8-byte big-endian record header plus 20 bytes of content,
		// which are the shape type and two doubles.
		int points = xy.length / 2;
		ByteBuffer big = ByteBuffer.allocate(100 + points * 28);
		// Both buffers share one byte array; the header mixes big-endian and little-endian fields,
		// so each value is written through the view with the matching byte order.
		ByteBuffer little = big.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		// The file length is stored in 16-bit words, so a one-point file of 128 bytes stores 64.
		big.putInt(0, 9994).putInt(24, big.capacity() / 2);
		little.putInt(28, 1000).putInt(32, 1);
		double xmin = Double.MAX_VALUE, ymin = Double.MAX_VALUE, xmax = -Double.MAX_VALUE, ymax = -Double.MAX_VALUE;
		for (int i = 0; i < points; i++) {
			int at = 100 + i * 28;
			// The content length of 10 is also in 16-bit words, covering the 20 content bytes.
			big.putInt(at, i + 1).putInt(at + 4, 10);
			little.putInt(at + 8, 1).putDouble(at + 12, xy[2 * i]).putDouble(at + 20, xy[2 * i + 1]);
			xmin = Math.min(xmin, xy[2 * i]);
			xmax = Math.max(xmax, xy[2 * i]);
			ymin = Math.min(ymin, xy[2 * i + 1]);
			ymax = Math.max(ymax, xy[2 * i + 1]);
		}
		// With no points, the bounding box in the header is left unwritten.
		if (points > 0) {
			little.putDouble(36, xmin).putDouble(44, ymin).putDouble(52, xmax).putDouble(60, ymax);
		}
		Path file = dir.resolve("layer" + points + ".shp");
		Files.write(file, big.array());
		return file.toString();
	}

	// metres of the Mercator map per pixel, at 72 pixels per inch
	private static long scale(double metres, int pixels) {
		// Metres per pixel times 72 pixels per inch, divided by 0.0254 metres per inch; 1 metre
		// per pixel gives about 2835.
		return Math.round(metres / pixels * 72 / 0.0254);
	}

	private static double mercatorY(double lat) {
		// Spherical Mercator northing for a latitude, on a sphere of radius 6378137 metres.
		return 6378137.0 * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
	}

	@Test
	void boundsCentreAndScaleOfASmallShapeFile() throws IOException {
		double[] bounds = GISUtils.getBounds(shapeFile(10, 50, 12, 52, 11, 51.5));
		assertArrayEquals(new double[] { 10, 50, 12, 52 }, bounds);
		// The centre is the midpoint of the box on each axis.
		assertArrayEquals(new double[] { 11, 51 }, GISUtils.getCenter(bounds));
		// the box is taller than wide on an 800x600 canvas: its height decides
		assertEquals(scale(mercatorY(52) - mercatorY(50), 600), GISUtils.getScale(bounds, 800, 600), 1);
	}

	private GISShapeFile layer(double... xy) throws IOException {
		GISShapeFile layer = new GISShapeFile();
		layer.setShapeFileName(shapeFile(xy));
		layer.setBounds(GISUtils.getBounds(layer.getShapeFileName()));
		return layer;
	}

	@Test
	void mergedLayersGiveTheBoxAroundAllAndKeepTheirOwnBounds() throws IOException {
		GISShapeFile west = layer(-10, 40, -5, 45);
		GISShapeFile east = layer(20, 50, 30, 60, 25, 55);
		// The merged box runs from the west layer's lower left corner to the east layer's upper
		// right corner.
		assertArrayEquals(new double[] { -10, 40, 30, 60 }, GISUtils.mergeBounds(List.of(west, east)));
		// Merging leaves each layer's own bounds untouched.
		assertArrayEquals(new double[] { -10, 40, -5, 45 }, west.getBounds());
		assertArrayEquals(new double[] { -10, 40, -5, 45 }, GISUtils.mergeBounds(List.of(west)));
	}

	@Test
	void aLayerAcrossTheAntimeridianWrapsAndAnEmptyOneHasNoBounds() throws IOException {
		double[] bounds = GISUtils.getBounds(shapeFile(170, -1, 190, 1));
		// 190 degrees east is stored as -170, so xmax falls below xmin for a box that crosses the
		// antimeridian.
		assertArrayEquals(new double[] { 170, -1, -170, 1 }, bounds);
		GISShapeFile layer = new GISShapeFile();
		layer.setBounds(bounds);
		assertArrayEquals(new double[] { 170, -1, -170, 1 }, GISUtils.mergeBounds(List.of(layer)));
		assertArrayEquals(new double[] { 170, -1, -170, 1 }, layer.getBounds());
		// Halfway between 170 and 190 is 180.
		assertArrayEquals(new double[] { 180, 0 }, GISUtils.getCenter(bounds));
		// The width here is 20 degrees of longitude at the equator, about 2226 km over 400 pixels,
		// which outweighs the 2-degree height, so the width sets the scale.
		assertEquals(scale(6378137.0 * Math.toRadians(20), 400), GISUtils.getScale(bounds, 400, 400), 1);

		// A file with no records has no bounds, and null bounds give a scale of -1.
		assertNull(GISUtils.getBounds(shapeFile()));
		assertEquals(-1, GISUtils.getScale(null, 400, 400));
	}
}
