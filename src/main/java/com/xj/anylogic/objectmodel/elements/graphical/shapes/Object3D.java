/*
 * Models a 3D object shape loaded from a file, with scale, rotation, code expressions for rotation
 * and scale, axis order, shading and an optional table that recolors the object's colors. Every
 * setter keeps the old value, stores the new one and passes both to firePropertyChangeWithCheck
 * under the same name as the field's @Property annotation. The property source for the properties
 * view is created on first request and then reused. In the element tree the object is a leaf whose
 * parent is either a Group or its container's presentation group.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IRotatable;
import com.xj.anylogic.objectmodel.elements.graphical.IRotationCode;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.Object3DPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.FileUtils;
import com.xj.anylogic.util.MathTools;

import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Object3D extends Abstract3DShape implements IRotatable, IRotationCode
{
	// common
    @Clone
    @Property("Scale")
    private float scale = 1.0f;

	/**
	 * The widget and label annotations pair this angle with the "Rotation Code" field as a dual
	 * editor; the stored value is always the normalized angle from setRotation.
	 */
	@Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR, dualWith = "Rotation Code")
	@TopAdjacement("z")
	@Label(value = LabelsRepo.ROTATION_Z, dualLabel = LabelsRepo.ROTATION_Z_RAD)
	@Property("Rotation")
	private float rotation = 0.0f;

	@CodeField
    @Clone
    @Property("Rotation Code")
    private String rotationCode = "";

    @CodeField
    @Clone
    @Property("Scale Code")
    private String scaleCode = "";

    // specific

    @Clone
	@Property("File Name")
	private String fileName = "";
	
	/**
	 * Null means no color table; getColorTable returns null in that case rather than an empty
	 * list.
	 */
	@Clone
    @Section(SectionName.OBJECT3D_COLORS_SECTION)
    @Widget(WidgetType.OBJECT3D_COLORS_LIST)
    @OneElementSelection
	@Property("3D Object Color Table")
	private List<Object3DColorMapping> colorTable = null;

	@Clone
    @Property("Axis Order")
    private AxisOrderEnum axisOrder = AxisOrderEnum.XYZ_AXIS_ORDER;
	
	@Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("ReplicationCode")
    @Label(LabelsRepo.APPLY_SHADING)
    @Property("Apply Shading")
    private boolean applyShading = true;

    public Object3D()
	{
		super();
	}

	public Object3D(String name)
	{
		super(name);
	}	
	
	/**
	 * Builds the property source only on the first IPropertySource request and caches it in the
	 * inherited field, so later calls return the same instance; any other adapter type goes to the
	 * superclass.
	 */
	public Object getAdapter( Class c )
	{
		if ( c == IPropertySource.class )
		{
			if ( propertySource == null )
				propertySource = new Object3DPropertySource(this); 
			
			return propertySource;
		}
		else
			return super.getAdapter(c);
	}

    public String getObjectTypeName()
	{
		return UiStrings.OBJECT_3D;
	}

	/**
	 * Returns null rather than an empty array to mark the object as a leaf.
	 */
	public ITreeNode[] getTreeChildren()
	{
		return null;
	}

	/**
	 * If the parent is null this logs to standard error and returns null. A Group parent is
	 * returned as is; any other parent must be an AbstractContainerElement, since it is cast to
	 * one to get its presentation group.
	 */
	public ITreeNode getTreeParent()
	{
		AbstractModelElement parent = getParent(); 
		
		if ( parent == null )
		{
			System.err.println( "Parent is null for " + this );			
			return null;
		}

		return parent instanceof Group ? parent : ((AbstractContainerElement)parent).getPresentationGroup();
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		final String oldFileName = this.fileName;
		this.fileName = fileName;
		firePropertyChangeWithCheck( "File Name", oldFileName, fileName );
	}

	public List<Object3DColorMapping> getColorTable() {
		// The unmodifiable view wraps the stored list without copying it, so callers cannot add or
		// remove entries, but they can still change a mapping's color through setColor.
		return colorTable != null ? Collections.unmodifiableList(colorTable) : null;
	}

	public void setColorTable(List<Object3DColorMapping> colorTable) {
		final List<Object3DColorMapping> oldColorTable = this.colorTable;
		// Stores the caller's list reference itself, so later changes the caller makes to that
		// list show up here without a property change event.
		this.colorTable = colorTable;
		firePropertyChangeWithCheck( "3D Object Color Table", oldColorTable, this.colorTable);
	}

	public String getAbsoluteFileName()
	{
		// An empty file name is returned as "" and not resolved against the model; any other name
		// goes through FileUtils.makeAbsoluteFileName with this object's model.
		return !"".equals(fileName) ? FileUtils.makeAbsoluteFileName( fileName, getModel() ) : fileName;
	}

	public String getEngineShapeClassName()
	{
		return "Shape3DObject";
	}

	public float getRotation()
	{
		return rotation;
	}

	public void setRotation(float rotation)
	{
		final float oldRotation = this.rotation;
		// The field stores the angle after MathTools.normalizeAngle.
		this.rotation = (float)MathTools.normalizeAngle( rotation );
		// The event carries the normalized value, not the argument, so listeners see the same
		// angle that getRotation returns.
		firePropertyChangeWithCheck( "Rotation", oldRotation, this.rotation );
	}

    public String getRotationCode()
    {
        // The stored text is the formatCodeValue output from the setter, and this getter passes it
        // through formatOutputValue, so a round trip goes through both inherited helpers.
        return formatOutputValue(rotationCode);
    }

    public void setRotationCode(String code)
    {
        final String oldRotationCode = this.rotationCode;
        this.rotationCode = formatCodeValue( code );
        firePropertyChangeWithCheck( "Rotation Code", oldRotationCode, this.rotationCode );
    }

    public String getScaleCode()
    {
        return formatOutputValue(scaleCode);
    }

    public void setScaleCode(String code)
    {
        final String oldScaleCode = this.scaleCode;
        // Same pattern as setRotationCode: the formatted code is both stored and reported in the
        // event.
        this.scaleCode = formatCodeValue( code );
        firePropertyChangeWithCheck( "Scale Code", oldScaleCode, this.scaleCode );
    }

    /**
     * @return the scale
     */
    public float getScale()
    {
        return scale;
    }

    /**
     * @param scale the scale to set
     */
    public void setScale(float scale)
    {
        final float oldScale = this.scale;
        this.scale = scale;
        firePropertyChangeWithCheck("Scale", oldScale, scale );
    }

    public AxisOrderEnum getAxisOrder()
    {
        return axisOrder;
    }

    public void setAxisOrder(AxisOrderEnum axisOrder)
    {
        final AxisOrderEnum oldAxisOrder = this.axisOrder;
        this.axisOrder = axisOrder;
        firePropertyChangeWithCheck("Axis Order", oldAxisOrder, axisOrder );
    }

    public boolean isApplyShading()
    {
        return applyShading;
    }

    public void setApplyShading(boolean applyShading)
    {
        final Boolean oldApplyShading = this.applyShading;
        this.applyShading = applyShading;
        firePropertyChangeWithCheck( "Apply Shading", oldApplyShading, applyShading);
    }
}
