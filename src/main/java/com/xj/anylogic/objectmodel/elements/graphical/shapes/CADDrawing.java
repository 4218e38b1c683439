/*
 * Models a 2D CAD drawing element loaded from a file. It keeps the file name, a list of CADLayer
 * values, a fill color, and flags for inverting default colors and antialiasing. Setters fire
 * change events under the fields' @Property names. The draw mode is fixed to 2D, and getAdapter
 * lazily creates a CADDrawingPropertySource.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IFillableStatic;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.CADDrawingPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.FileUtils;

import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class CADDrawing extends AbstractImage implements IFillableStatic {

	/**
	 * Holds one layer's name, visibility and optional color. All fields are final with no setters,
	 * so changing a layer means building a new CADLayer and passing a new list to setLayers.
	 */
	public static class CADLayer {
		private final String name;
		private final boolean visible;
		private final Integer color;

		/**
		 * Leaves color null, so getColor returns null for layers built this way.
		 */
		public CADLayer(String name, boolean visible) {
			this(name, visible, null);
		}

		public CADLayer(String name, boolean visible, Integer color) {
			this.name = name;
			this.visible = visible;
			this.color = color;
		}

		public String getName() {
			return name;
		}

		public boolean isVisible() {
			return visible;
		}

		public Integer getColor() {
			return color;
		}
	}

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(value = LabelsRepo.FILL_COLOR)
	@Property(value = "Fill Color")
	protected Integer fillColor = -16777216;
	
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacement(value = "Fill Color")
	@Label(value = LabelsRepo.INVERT_DEFAULT_COLORS)
	@Property(value = "Invert Default Colors")
	private boolean invertDefaultColors = false;
	
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacement(value = "On Click Code")
	@Label(value = LabelsRepo.USE_ANTIALIASING)
	@Property(value = "Use Antialiasing")
	private boolean useAntialiasing = false;

	@Clone
	@Property(value = "File Name")
	private String fileName = "";

	@Clone
	@Property(value = "CAD layers")
	private List<CADLayer> layers = Collections.emptyList();

	public CADDrawing() {
	}

	public CADDrawing(String name) {
		super(name);
	}

	/**
	 * Returns 2D on every call, whatever draw-mode state the superclass holds.
	 */
	@Override
	public ShapeDrawModeEnum getDrawMode() {
		return ShapeDrawModeEnum.SHAPE_DRAW_2D;
	}

	@Override
	public Integer getFillColor() {
		return fillColor;
	}

	@Override
	public void setFillColor(Integer fillColor) {
		Integer oldColor = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChangeWithCheck("Fill Color", oldColor, this.fillColor);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new CADDrawingPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		String old = this.fileName;
		this.fileName = fileName;
		firePropertyChangeWithCheck("File Name", old, fileName);
	}

	public String getAbsoluteFileName() {
		// An empty name is returned unchanged and is not resolved. Any other value, including
		// null, since "".equals(null) is false, goes to FileUtils.makeAbsoluteFileName with this
		// drawing's model.
		return !"".equals(fileName) ? FileUtils.makeAbsoluteFileName(fileName, getModel()) : fileName;
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeCAD";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.CAD_DRAWING;
	}

	/**
	 * The body is empty, so calling it on this element has no effect.
	 */
	@Override
	public void recreateJavaResources() {}

	public List<CADLayer> getLayers() {
		// Returns the stored list itself, so changes made through it fire no change event.
		return layers;
	}

	public void setLayers(List<CADLayer> layers) {
		List<CADLayer> oldLayers = this.layers;
		// Stores the caller's list by reference without copying it; later changes to that list
		// show through here without an event.
		this.layers = layers;
		firePropertyChangeWithCheck("CAD layers", oldLayers, layers);
	}

	public boolean isInvertDefaultColors() {
		return invertDefaultColors;
	}

	public void setInvertDefaultColors(boolean invertDefaultColors) {
		Boolean old = this.invertDefaultColors;
		this.invertDefaultColors = invertDefaultColors;
		firePropertyChangeWithCheck("Invert Default Colors", old, invertDefaultColors);
	}

	public boolean isUseAntialiasing() {
		return useAntialiasing;
	}

	public void setUseAntialiasing(boolean useAntialiasing) {
		Boolean old = this.useAntialiasing;
		this.useAntialiasing = useAntialiasing;
		firePropertyChangeWithCheck("Use Antialiasing", old, useAntialiasing);
	}
}
