/*
 * Models a 2D GIS map shape with a center given as latitude and longitude, a scale, a size, fill
 * and border colors, and a list of GISShapeFile children. As a container it accepts only
 * GISShapeFile: adding one creates the list on first use, sets this map as its parent and fires
 * "Shape File Added", while removing one by element fires "Shape File Removed". A separate
 * deprecated list of plain file names has its own add, remove and read methods. List getters hand
 * out unmodifiable views, or an empty list while nothing has been added. The X, Y, replication and
 * visibility code getters always return formatOutputValue(""), so the map carries no such
 * expressions.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.GISMapPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class GISMap extends AbstractShape implements IContainer, IResizable {

	/**
	 * Legacy list of names kept apart from shapeFiles; it stays null until addFileName is first
	 * called.
	 */
	@Clone
	@Deprecated
	private List<String> fileNames;

	/**
	 * Null until the first addModelElement call; every access checks for null first.
	 */
	@Clone
	private List<GISShapeFile> shapeFiles;

	@Clone
	@Section(SectionName.CENTER_AND_SCALE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Label(LabelsRepo.LATITUDE)
	@Property("Latitude")
	private double latitude = 0;

	@Clone
	@Section(SectionName.CENTER_AND_SCALE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("Latitude")
	@Label(LabelsRepo.LONGTITUDE)
	@Property("Longitude")
	private double longitude = 0;

	/**
	 * Starts at 1000 and is edited with the GIS scale combo, laid out under Latitude.
	 */
	@Clone
	@Section(SectionName.CENTER_AND_SCALE_SECTION)
	@Widget(WidgetType.SCALE_GIS_COMBO)
	@TopAdjacement("Latitude")
	@Label(LabelsRepo.SCALE)
	@Property("Scale")
	private long scale = 1000;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("x")
	@Label(LabelsRepo.WIDTH)
	@Property("Width")
	private double width = 400;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("y")
	@Label(LabelsRepo.HEIGHT)
	@Property("Height")
	private double height = 300;

	/**
	 * Laid out under Border Color in the editor.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@TopAdjacement("Border Color")
	@Label(LabelsRepo.FILL_COLOR)
	@Property("Fill Color")
	private Integer fillColor = 0xFFFFFFFF;

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(LabelsRepo.BORDER_COLOR)
	@Property("Border Color")
	private Integer borderColor = 0xFF000000;

	public GISMap() {
		super();
	}

	public GISMap(String name) {
		super(name);
	}

	@Override
	public ShapeDrawModeEnum getDrawMode() {
		return ShapeDrawModeEnum.SHAPE_DRAW_2D;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new GISMapPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Deprecated
	public void addFileName(String fileName) {
		// The list is created on first use, so a map with no legacy names keeps the field null.
		if (fileNames == null) {
			fileNames = new ArrayList<String>();
		}
		fileNames.add(fileName);
		this.firePropertyChange("Shape File Added", null, fileName);
	}

	@Deprecated
	public void removeFileName(String fileName) {
		// Throws only when the list was never created; otherwise List.remove drops the first equal
		// entry, does nothing if there is none, and the event is fired in both cases.
		if (fileNames == null) {
			throw new IllegalArgumentException("File name not found in the list");
		}
		fileNames.remove(fileName);
		this.firePropertyChange("Shape File Removed", fileName, null);
	}

	@Deprecated
	public List<String> getFileNames() {
		// The unmodifiable view is backed by the live list, so later additions show through it.
		return fileNames == null ? Collections.<String>emptyList() : Collections.unmodifiableList(fileNames);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeGISMap";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.GIS_MAP;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public void setHeight(double height) {
		Double oldHeight = this.height;
		this.height = height;
		firePropertyChangeWithCheck("Height", oldHeight, height);
	}

	@Override
	public void setWidth(double width) {
		Double oldValue = this.width;
		this.width = width;
		firePropertyChangeWithCheck("Width", oldValue, width);
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		Double oldValue = this.latitude;
		this.latitude = latitude;
		firePropertyChangeWithCheck("Latitude", oldValue, latitude);
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		Double oldValue = this.longitude;
		this.longitude = longitude;
		firePropertyChangeWithCheck("Longitude", oldValue, longitude);
	}

	public long getScale() {
		return scale;
	}

	public void setScale(long scale) {
		Long oldValue = this.scale;
		this.scale = scale;
		firePropertyChangeWithCheck("Scale", oldValue, scale);
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public boolean isEmbeddedIcon() {
		return false;
	}

	@Override
	public String getXCode() {
		// The same empty code goes through formatOutputValue in all four code getters, so callers
		// get that formatter's output for an empty expression.
		return formatOutputValue("");
	}

	@Override
	public String getYCode() {
		return formatOutputValue("");
	}

	@Override
	public String getReplicationCode() {
		return formatOutputValue("");
	}

	@Override
	public String getVisibleCode() {
		return formatOutputValue("");
	}

	public Integer getFillColor() {
		return fillColor;
	}

	public void setFillColor(Integer fillColor) {
		Integer oldValue = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChangeWithCheck("Fill Color", oldValue, this.fillColor);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement element) {
		return element instanceof GISShapeFile;
	}

	@Override
	public void addModelElement(AbstractModelElement element) {
		if (element instanceof GISShapeFile) {
			if (shapeFiles == null) {
				shapeFiles = new ArrayList<GISShapeFile>();
			}
			shapeFiles.add((GISShapeFile) element);
			// Setting the parent lets GISShapeFile.getTreeParent report this map.
			element.setParent(this);
			firePropertyChangeWithCheck("Shape File Added", null, element);
		} else {
			throw new IllegalArgumentException("Unsupported element type: " + element);
		}
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		// Gives the same read-only view, or empty list, as getShapeFiles.
		return getShapeFiles();
	}

	@Override
	public String getFreeElementName(String prefix) {
		return null;
	}

	@Override
	public List<String> getFreeElementNames(String prefix, int count) {
		return null;
	}

	@Override
	public boolean removeModelElement(AbstractModelElement element) {
		// Throws when no list exists; when a list exists but lacks the element it returns false
		// with no event, and either way this map is removed as a listener on the element.
		if (shapeFiles == null) {
			throw new IllegalArgumentException("Element is not found");
		}
		boolean remove = shapeFiles.remove(element);
		element.removePropertyChangeListener(this);
		if (remove) {
			firePropertyChangeWithCheck("Shape File Removed", element, null);
		}
		return remove;
	}

	public void removeModelElement(int index) {
		// Valid indexes are 0 to size-1: with 3 files, index 3 fails because 3 > 2. Unlike the
		// element overload, this fires no event and leaves listeners as they are.
		if (shapeFiles == null || (index < 0 || index > (shapeFiles.size() - 1))) {
			throw new IllegalArgumentException("Invalid index");
		}
		shapeFiles.remove(index);
	}

	public Integer getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Integer borderColor) {
		Integer oldValue = this.borderColor;
		this.borderColor = borderColor;
		firePropertyChangeWithCheck("Border Color", oldValue, this.borderColor);
	}

	public List<GISShapeFile> getShapeFiles() {
		// Callers never get the backing list, so additions must go through addModelElement.
		return shapeFiles != null ? Collections.unmodifiableList(shapeFiles) : Collections.<GISShapeFile>emptyList();
	}

}
