/*
 * Reads a shape file's bounding box as WGS84 degrees, and from such boxes derives merged boxes, a
 * center point and map scales. Boxes are double arrays ordered west, south, east, north, with
 * latitudes clamped to [-90, 90] and longitudes normalized to [-180, 180]. A box that crosses the
 * 180th meridian has west greater than east, so the merge, center and scale code raises east by
 * 360 before doing any arithmetic.
 */
package com.xj.anylogic.objectmodel.elements.util;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.layer.shape.ESRIBoundingBox;
import com.bbn.openmap.layer.shape.SpatialIndex;
import com.bbn.openmap.proj.Mercator;
import com.bbn.openmap.proj.ProjMath;
import com.bbn.openmap.proj.Projection;
import com.bbn.openmap.proj.ProjectionFactory;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISShapeFile;

import java.util.Arrays;
import java.util.List;

public final class GISUtils {

	/**
	 * Projection type used by both scale methods.
	 */
	protected static final Class<?> PROJECTION_CLASS = Mercator.class;
	

	private GISUtils() {
	}
	
	//return array of wgs84 coordinates in the folowing order : [west, south, east, north]
	public static double[] getBounds(String shapeFileName) {
        if (shapeFileName == null) {
            return null;
        }
        final SpatialIndex si = SpatialIndex.locateAndSetShapeData(shapeFileName);
        if (si == null) {
            System.err.println("Couldn't read shapeFile \"" + shapeFileName + "\"");
            return null;
        }
        final ESRIBoundingBox b = si.getBounds();
        if (b == null || b.min == null || b.max == null) {
            return null;
        }
        double[] res = new double[4];
        res[1] = clampLatitude(b.min.y);
        res[3] = clampLatitude(b.max.y);
        // A span of 360 or more becomes the whole world, because normalizing each edge on its own
        // could collapse it: 0 and 360 would both become 0.
        if ((b.max.x - b.min.x) >= 360) {
            res[0] = -180;
            res[2] = 180;
        } else {
            res[0] = normalizeLongitude(b.min.x);
            res[2] = normalizeLongitude(b.max.x);
        }
        return res;

	}
	
	/**
	 * Takes the value modulo 360 into [0, 360) and shifts anything above 180 down by 360: 190
	 * gives -170, -190 gives 170, and 540 gives 180. -180 is returned early because that path
	 * would turn it into 180.
	 */
	private static double normalizeLongitude(double lon) {
        if (lon == -180) {
            return lon;
        }
        double a = lon % 360;
        if (a < 0) {
            a += 360;
        }
        if (a > 180) {
            a -= 360;
        }
        return a;
    }
	
	private static double clampLatitude(double lat) {
		return Math.max(-90, Math.min(90, lat));
	}
	
    //{west, south, east, north}
    public static double[] mergeBounds(List<GISShapeFile> layers) {
        double[] result = null;
        for (GISShapeFile layer : layers) {
            double[] layerBounds = layer.getBounds();
            if (layerBounds == null) {
                System.err.println("merge bounds of GIS layers: bounds of file " + layer.getDbfFileName() + " haven't been evaluated or this layer is empty");
                continue;
            }
            layerBounds = layerBounds.clone(); // the layer keeps its own bounds
            //update result
            while (layerBounds[0] > layerBounds[2]) {
            	layerBounds[2] += 360;
            }
            if (result == null) { //first addition
                result = layerBounds.clone();
            } else {
                //updates bounds using non-null and non-empty layers only
                result[0] = Math.min(result[0], layerBounds[0]);
                result[1] = Math.min(result[1], layerBounds[1]);
                result[2] = Math.max(result[2], layerBounds[2]);
                result[3] = Math.max(result[3], layerBounds[3]);
            }

        }

        // Stays null when the list is empty or no layer had bounds.
        if (result != null) {
            result[1] = clampLatitude(result[1]);
            result[3] = clampLatitude(result[3]);
            if (result[2] - result[0] >= 360) {
                result[0] = -180;
                result[2] = 180;
            } else {
                result[0] = normalizeLongitude(result[0]);
                result[2] = normalizeLongitude(result[2]);
            }
        }
        return result;
    }

	public static void main(String[] args) {
		double[] bounds = GISUtils.getBounds("C:\\Temp\\GIS\\railrdl020.shp");
		System.out.println(bounds != null ? Arrays.toString(bounds) : null);
	}

	//return array of wgs84 coordinates in the folowing order : [longitude, latitude]
    public static double[] getCenter(double[] bounds) {
        if (bounds == null){
            return null;
        }
        double[] res = new double[2];
        //west, south, east, north
        res[1] = roundToHundredths((bounds[1] + bounds[3])/2);
        if (bounds[0] <= bounds[2]) {
        	res[0] = roundToHundredths((bounds[0] + bounds[2])/2);
        } else {
        	// West above east means the box crosses the 180th meridian: with west 160 and east
        	// -170, east unwraps to 190 and the midpoint is 175.
        	double longitude = bounds[2];
        	do { longitude += 360; } while (longitude < bounds[0]);
        	res[0] = roundToHundredths(normalizeLongitude((bounds[0] + longitude)/2));
        }
        return res;
    }
    
	/**
	 * Rounds to two decimals through Math.round: 12.3456 becomes 1234.56, then 1235, then 12.35.
	 */
	private static double roundToHundredths(double value) {
		return Math.round(value * 100) / 100.0; 
	}

	//return scale of projection map which contains all the bounds
    public static long getScale(double[] bounds, double cWidth, double cHeight) {
        // A missing box gives -1 instead of a scale.
        if (bounds == null){
            return -1L;
        }
        // This is the same center as getCenter, so the projection is centered on the box.
        double lat = roundToHundredths((bounds[1] + bounds[3])/2);
        double lon = 0; 
        if (bounds[0] <= bounds[2]) {
        	lon =  roundToHundredths((bounds[0] + bounds[2])/2);
        } else {
        	double longitude = bounds[2];
        	do { longitude += 360; } while (longitude < bounds[0]);
        	lon = roundToHundredths(normalizeLongitude((bounds[0] + longitude)/2));
        }
        
       // Canvas width and height are truncated to whole pixels.
       Projection projection = ProjectionFactory.makeProjection(PROJECTION_CLASS, (float)lat, (float)lon, Float.POSITIVE_INFINITY, (int)cWidth, (int)cHeight);
       // Measures the scale between the north-west corner (north, west) and the south-east corner
       // (south, east) on this projection; the return rounds it to a whole number.
       double result = ProjMath.getScale( new LatLonPoint(bounds[3], bounds[0]), new LatLonPoint(bounds[1], bounds[2]), projection);
       
       return Math.round(result);
    }

    /**
     * Returns the projection type's smallest and largest scale, in that order, for the canvas
     * size, using a projection centered at latitude 0, longitude 0.
     */
    public static float[] getMinMaxProjectionScaleInv(double cWidth, double cHeight) {
        Projection projection = ProjectionFactory.makeProjection(PROJECTION_CLASS, 0, 0, Float.POSITIVE_INFINITY, (int)cWidth, (int)cHeight);
        return new float[]{projection.getMinScale(), projection.getMaxScale()};
    }	
}
