// A small stand-in for OpenMap's shape-file spatial index, written from this project's calls
// (GISUtils asks it for the bounds of a .shp file). It reads the 100-byte main header of the ESRI
// shape-file format: file code 9994 (big-endian int at 0), file length in 16-bit words (big-endian
// int at 24), version 1000 (little-endian int at 28), Xmin, Ymin, Xmax, Ymax (little-endian doubles
// at 36..60). The header of the .ssx index next to the .shp is used when it is of that form,
// else the header of the .shp itself.
package com.bbn.openmap.layer.shape;

import java.awt.geom.Point2D;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpatialIndex {
	private final ESRIBoundingBox bounds;

	private SpatialIndex(ESRIBoundingBox bounds) {
		this.bounds = bounds;
	}

	/** The index of the given .shp file, or null when neither it nor its .ssx has a readable header. */
	public static SpatialIndex locateAndSetShapeData(String shapeFileName) {
		ESRIBoundingBox b = readHeader(new File(shapeFileName.replaceFirst("\\.shp$", ".ssx")));
		if (b == null)
			b = readHeader(new File(shapeFileName));
		return b == null ? null : new SpatialIndex(b);
	}

	public ESRIBoundingBox getBounds() {
		return bounds;
	}

	private static ESRIBoundingBox readHeader(File file) {
		byte[] h = new byte[100];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(h);
		} catch (IOException e) {
			return null;
		}
		ByteBuffer big = ByteBuffer.wrap(h), little = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
		if (big.getInt(0) != 9994 || little.getInt(28) != 1000)
			return null;
		ESRIBoundingBox b = new ESRIBoundingBox();
		double xmin = little.getDouble(36), ymin = little.getDouble(44), xmax = little.getDouble(52), ymax = little.getDouble(60);
		// A file of the header alone (50 words) holds no shapes; its box is left empty.
		if (big.getInt(24) > 50 && !Double.isNaN(xmin + ymin + xmax + ymax)) {
			b.min = new Point2D.Double(xmin, ymin);
			b.max = new Point2D.Double(xmax, ymax);
		}
		return b;
	}
}
