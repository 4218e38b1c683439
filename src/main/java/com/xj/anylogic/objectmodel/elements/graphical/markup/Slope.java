/*
 * Slope describes the incline of a markup area and lives as a child of an AbstractAreaMarkup. The
 * incline can be given either by offsets dX, dY and dZ or by the angles Angle X and Angle Z. The
 * "Slope Type" property decides which set the property sheet hides. The slope takes its name and
 * tree parent from the owning area, reports no children, cannot be public, and refuses labels.
 * Each setter stores its field and fires a change event with the matching @Property name.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.SlopePropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Класс наклона для зоны маркапа(Area). 
 */
public class Slope extends AbstractGraphicalElement implements IMarkupElement {

	/**
	 * Horizontal x offset, 20 by default, hidden when the slope type is angle-based.
	 */
	@Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
	@TopAdjacement("y")
	@Hide(names = "Slope Type", values = HideDisableValue.SLOPE_TYPE_ANGLE)
	@Label(LabelsRepo.DX)
	@Property("dX")
	private double dX = 20;

	/**
	 * Horizontal y offset, 0 by default, hidden for the angle-based type.
	 */
	@Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
	@TopAdjacement("dX")
	@Hide(names = "Slope Type", values = HideDisableValue.SLOPE_TYPE_ANGLE)
	@Label(LabelsRepo.DY)
	@Property("dY")
	private double dY = 0;

	
	/**
	 * Vertical offset, 0 by default. It sits in the general section under "Angle X" and is hidden
	 * when the type is angle-based.
	 */
	@Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
	@TopAdjacement("Angle X")
	@Hide(names = "Slope Type", values = HideDisableValue.SLOPE_TYPE_ANGLE)
	@Label(LabelsRepo.DZ)
	@Property("dZ")
	private double dZ = 0;
	
    /**
     * Horizontal orientation angle, 0 by default, hidden when the slope is defined by dZ.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ROTATION_EDITOR_SINGLE_DOUBLE)
    @TopAdjacement("dY")
	@Hide(names = "Slope Type", values = HideDisableValue.SLOPE_TYPE_DZ)
	@Label(LabelsRepo.HORIZONTAL_ORIENTATION)
	@Property("Angle Z")
	private double angleZ = 0.0d;
	
	/**
	 * Vertical angle, 30 by default, shown under "Slope Type" and hidden when the slope is defined
	 * by dZ.
	 */
	@Clone
    @Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ROTATION_EDITOR_SINGLE_DOUBLE)
	@TopAdjacement("Slope Type")
	@Hide(names = "Slope Type", values = HideDisableValue.SLOPE_TYPE_DZ)
	@Label(LabelsRepo.VERTICAL_ANGLE)
	@Property("Angle X")
	private double angleX = 30.0d;
	
	/**
	 * Chooses between the angle and offset definitions. It starts as angle, so the angle editors
	 * show first.
	 */
	@Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SLOPE_TYPE)
	@Label(LabelsRepo.SLOPE_DEFINE_AS)
	@Property("Slope Type")
	private SlopeTypeEnum type = SlopeTypeEnum.angle;

	public Slope() {}

	/**
	 * Creates Slope with specified name
	 * @param name name of the element
	 */
	public Slope(String name) {
		super(name);
	}

	@Override
	public String getName() {
		// The slope has no name of its own. It shows its area's name, or an empty string when the
		// parent is not an area.
		return getArea()!=null?getArea().getName():"";
	};
	
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new SlopePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}
	
	@Override
	public ITreeNode getTreeParent() {
		// The owning area is the tree parent. This is null when the parent is not an
		// AbstractAreaMarkup.
		return getArea();
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.SLOPE;
	}
    
	public double getDX () {
		return dX;
	}
	
	public void setDX(double dX) {
		Double oldDX = this.dX;
		this.dX = dX;
		firePropertyChangeWithCheck("dX", oldDX, this.dX);
	}
	
	public double getDY () {
		return dY;
	}
	
	public void setDY(double dY) {
		Double oldDY = this.dY;
		this.dY = dY;
		firePropertyChangeWithCheck("dY", oldDY, this.dY);
	}
	
	public double getDZ () {
		return dZ;
	}
	
	public void setDZ(double dZ) {
		Double oldDZ = this.dZ;
		this.dZ = dZ;
		firePropertyChangeWithCheck("dZ", oldDZ, this.dZ);
	}
	
	public double getAngleX() {
		return angleX;
	}
	
	public void setAngleX(double angleX) {
		Double oldAngleX = this.angleX;
		this.angleX = angleX;
		firePropertyChangeWithCheck("Angle X", oldAngleX, this.angleX);
	}
	
	public double getAngleZ() {
		return angleZ;
	}
	
	public void setAngleZ(double angleZ) {
		Double oldAngleZ = this.angleZ;
		this.angleZ = angleZ;
		firePropertyChangeWithCheck("Angle Z", oldAngleZ, this.angleZ);
	}

	
	public SlopeTypeEnum getType() {
		return type;
	}
	
	public void setType(SlopeTypeEnum type) {
		SlopeTypeEnum oldType = this.type;
		this.type = type;
		firePropertyChangeWithCheck("Slope Type", oldType, this.type);
	}
	
	public AbstractAreaMarkup getArea(){
		// Returns the parent only when it is an AbstractAreaMarkup, and null otherwise, including
		// when there is no parent at all.
		return (AbstractAreaMarkup) (getParent() instanceof AbstractAreaMarkup ? getParent() : null);
	}
	
	@Override
	public boolean isPublicFlag(){
		// A slope is never public. setPublicFlag below ignores its argument, so this stays false.
		return false;
	}

	@Override
	public void setPublicFlag(boolean publicFlag){
	}
	
	
	@Override
    public void setLabel(com.xj.anylogic.objectmodel.elements.graphical.Label label) {
    	// The supplied label is discarded and null is always passed up, so a slope never carries a
    	// label.
    	super.setLabel(null);
    }

}
