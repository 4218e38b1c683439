/*
 * Holds the settings of a view area: zoom, alignment anchor, scaling mode, width, height and
 * title, each with a fixed default. Each setter saves the old value, stores the new one and fires
 * a property change named after the field's @Property annotation. In the model tree a view area
 * has no children and hangs under its container's view-areas group rather than under the container
 * itself. It takes no part in the public flag, and getAdapter gives the Eclipse properties view a
 * cached AreaPropertySource.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.AreaPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class ViewArea extends AbstractGraphicalElement implements IResizable{

	public ViewArea() {
		super("area");
	}

	public ViewArea(String name) {
		super(name);
	}
	
	@Clone
	@Property("View Area Zoom")
	private float zoom = 1;
	
	@Clone
	@Property("View Area Align To")
	private ViewAreaAlignmentEnum alignTo = ViewAreaAlignmentEnum.TOP_LEFT;
	
	@Clone
	@Property("View Area Scaling")
	private ViewAreaScalingEnum areaScaling = ViewAreaScalingEnum.NONE;

	/**
	 * Per the annotation, editing is disabled while View Area Scaling holds either of the two
	 * listed values; the width field below carries the same rule.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Property("Height")
	@LeftAdjacement("y")
	@Label(LabelsRepo.HEIGHT)
	@Disable(names = {"View Area Scaling", "View Area Scaling"}, values = {HideDisableValue.VIEW_AREA_SCALING_NONE, HideDisableValue.VIEW_AREA_SCALING_SPECIFIED_ZOOM})
	private double height = 100;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Property("Width")
	@LeftAdjacement("x")
	@Label(LabelsRepo.WIDTH)
	@Disable(names = {"View Area Scaling", "View Area Scaling"}, values = {HideDisableValue.VIEW_AREA_SCALING_NONE, HideDisableValue.VIEW_AREA_SCALING_SPECIFIED_ZOOM})
	private double width = 100;
	
	@Clone
	@Property("Title")
	private String title = ""; 

	@Override
	public String getObjectTypeName() {
		return UiStrings.VIEW_AREA_TYPE_NAME;
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapterType) {
		// The property source is built once on first request and reused afterwards; other adapter
		// types fall through to the superclass.
		if (adapterType == IPropertySource.class) {
		if (propertySource == null)
			propertySource = new AreaPropertySource(this);
		return propertySource;
		}

		return super.getAdapter(adapterType);
	}
	
	public float getZoom() {
		return zoom;
	}
	
	/**
	 * No range check is made, so a zoom of zero or below is stored as given.
	 */
	public void setZoom(float zoom) {
		float oldZoom = this.zoom;
		this.zoom = zoom;
		firePropertyChangeWithCheck("View Area Zoom", oldZoom, this.zoom);
	}	
	
	public ViewAreaAlignmentEnum getAlignTo() {
		return alignTo;
	}
	
	public void setAlignTo(ViewAreaAlignmentEnum alignTo) {
		ViewAreaAlignmentEnum oldAlignTo = this.alignTo;
		this.alignTo = alignTo; 
		firePropertyChangeWithCheck("View Area Align To", oldAlignTo, alignTo);
	}	
	
	public ViewAreaScalingEnum getAreaScaling() {
		return areaScaling;
	}
	
	public void setAreaScaling(ViewAreaScalingEnum areaScaling) {
		ViewAreaScalingEnum oldAreaScaling = this.areaScaling;
		this.areaScaling = areaScaling;
		firePropertyChangeWithCheck("View Area Scaling", oldAreaScaling, areaScaling);			
	}	
	
	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setHeight(double height) {
		double oldHeight = this.height;
		this.height = height;
		firePropertyChangeWithCheck("Height", oldHeight, height);				
	}

	@Override
	public void setWidth(double width) {
		double oldWidth = this.width;
		this.width = width;
		firePropertyChangeWithCheck("Width", oldWidth, width);				
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Returns null rather than an empty array, so code walking the tree must check for null
		// before iterating.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// The parent must be an AbstractContainerElement, because the cast throws
		// ClassCastException otherwise; the node returned is that container's view-areas group,
		// and with no parent the result is null.
		AbstractModelElement parent = getParent();
		if(parent!=null)
			return ((AbstractContainerElement)parent).getViewAreasGroup();
		else
			return null;
	}
 
	/**
	 * The argument is ignored, so the flag cannot be turned on; isPublicFlag below always answers
	 * false.
	 */
	@Override
	public void setPublicFlag(boolean publicFlag) {
		
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		String oldTitle = this.title;
		this.title = title;
		firePropertyChangeWithCheck("Title", oldTitle, this.title);					
	}

}
