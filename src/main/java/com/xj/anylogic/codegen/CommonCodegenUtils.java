/*
 * Static helpers for code generation: a class name for replicated embedded objects, and per-layer
 * data of CAD drawings.
 */
package com.xj.anylogic.codegen;

import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.CADDrawing;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.CADDrawing.CADLayer;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.util.List;

public final class CommonCodegenUtils {
	
	private CommonCodegenUtils() {}
	
	public static String getGeneratedReplicatedEOCustomClassName(EmbeddedObject embeddedObject) {
		// An object that is not replicated gets null; a replicated object named cars yields
		// _cars_Class.
		return ModelUtilities.isReplicated(embeddedObject) ? "_" + embeddedObject.getName() + "_Class" : null;
	}
	
	public static String[] getVisibleCADLayers(CADDrawing drawing) {
		// The first pass counts the visible layers to size the array exactly, and the second pass
		// fills in their names in layer order.
		int n = 0;
		List<CADLayer> layers = drawing.getLayers();
		for (CADLayer layer : layers) {
			if (layer.isVisible())
				n++;
		}
		
		String[] result = new String[n];
		int i = 0;
		for (CADLayer layer : layers) {
			if (layer.isVisible())
				result[i++] = layer.getName();
		}
		
		return result;
	}

	public static Integer[] getCADLayerColors(CADDrawing drawing) {
		List<CADLayer> layers = drawing.getLayers();
		// Holds one entry per layer, visible or not, so its indexes match getLayers and not
		// getVisibleCADLayers.
		Integer[] result = new Integer[layers.size()];
		int i = 0;
		for (CADLayer layer : layers) {
			result[i++] = layer.getColor();
		}
		return result;
	}
	

}
