/*
 * Scale is a ruler element on the animation layer. Its pixel length, rotation and scale settings
 * are edited in a property sheet laid out by field annotations. The Type property decides which of
 * "Length Model" and "Scale" is hidden, and it drives the length-units editor through @Dependency.
 * Every setter stores its own field and fires a change event with the field's @Property name.
 * Nothing here recomputes one setting from another. In the element tree a scale has no children,
 * hangs under its parent's presentation group, and never keeps a label.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.ScalePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;
import com.xj.anylogic.util.MathTools;

import org.eclipse.ui.views.properties.IPropertySource;

public class Scale extends AbstractAnimationLayerElement implements IEngineClassPresenter {

	/**
	 * Drawn length of the ruler, 100 by default, shown under the pixel-length label.
	 */
	@Clone
	@Section(SectionName.SCALE_AND_LENGTH_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Label(LabelsRepo.LENGTH_IN_PIXELS)
	@Property("Length")
	private double length = 100;

	/**
	 * Rotation angle, stored normalized by setRotation.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
	@TopAdjacement("y")
	@Label(LabelsRepo.ROTATION)
	@Property("Rotation")
	private float rotation = 0f;

	@Clone
	@Section(SectionName.SCALE_AND_LENGTH_SECTION)
	@TopAdjacement("Length")
	@Widget(WidgetType.RULER_SCALE_RADIO)
	@Label(LabelsRepo.SCALE_IS)
	@Property("Type")
	private RulerScaleTypeEnum scaleType = RulerScaleTypeEnum.BASED_ON_LENGTH;

	/**
	 * Model length that the ruler represents, 5 by default. It is hidden when Type has the value
	 * matched by HideDisableValue.RULER_SCALE_EXPLICITLY.
	 */
	@Clone
	@Section(SectionName.SCALE_AND_LENGTH_SECTION)
	@TopAdjacement("Type")
	@Widget(WidgetType.TEXT_EDITOR_DOUBLE)
	@Label(LabelsRepo.RULER_LENGTH_CORRESPONDS_TO)
	@Hide(names="Type", values = HideDisableValue.RULER_SCALE_EXPLICITLY)
	@Property("Length Model")
	private double modelLength = 5;

	/**
	 * Units for the scale, METER_FOOT by default. The editor depends on Type, so it is refreshed
	 * when the scale type changes.
	 */
	@Clone
	@Section(SectionName.SCALE_AND_LENGTH_SECTION)
	@LeftAdjacement("Scale")
	@Widget(value=WidgetType.RULER_UNITS_COMBO, labelColumn = 0)
	@Label(LabelsRepo.PIXELS_PER)
	@Dependency("Type")
	@Property("Length Units")
	private LengthUnitsEnum lengthUnits = LengthUnitsEnum.METER_FOOT;

	/**
	 * Pixels-per-unit value, 20 by default, hidden for the RULER_SCALE_GRAPHICALLY case. The
	 * defaults agree: 100 pixels over a model length of 5 gives 100 / 5 = 20. This consistency is
	 * not kept by code, because each setter changes only its own field.
	 */
	@Clone
	@Section(SectionName.SCALE_AND_LENGTH_SECTION)
	@LeftAdjacement("Length Model")
	@Widget(WidgetType.TEXT_EDITOR_DOUBLE)
	@Label(LabelsRepo.SCALE)
	@Hide(names="Type", values = HideDisableValue.RULER_SCALE_GRAPHICALLY)
	@Property("Scale")
	private double scale = 20;

	public Scale() {}

	public Scale(String name) {
		super(name);
	}

	@Override
	public Object getAdapter(Class adapter) {
		// The property source is created once on demand and cached. Other adapters are resolved by
		// the superclass.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new ScalePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.SCALE;
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
	    return "ShapeScale";
    }

    @Override
    public ITreeNode[] getTreeChildren() {
		// Returns null rather than an empty array, so tree code must handle a null child list for
		// scales.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// The scale is shown under its parent's presentation group rather than under the parent
		// itself. The parent must be an AbstractContainerElement or the cast fails. Without a
		// parent there is no tree parent.
		AbstractModelElement parent = getParent();

		if (parent != null) {
			return ((AbstractContainerElement)parent).getPresentationGroup();
		}
		return null;
    }

    @Override
    public void setLabel(com.xj.anylogic.objectmodel.elements.graphical.Label label) {
    	// The argument is ignored and null is always passed up, so a scale can never hold a label.
    	super.setLabel(null);
    }
	
	public float getRotation() {
		return rotation;
	}

	public void setRotation(float angle) {
		float oldRotation = this.rotation;
		// The angle is passed through MathTools.normalizeAngle before storing, so both the field
		// and the event's new value are the normalized angle, not the raw argument.
		this.rotation = MathTools.normalizeAngle(angle);
		firePropertyChangeWithCheck("Rotation", oldRotation, this.rotation);
	}
	
	public double getLength() {
		return length;
	}
	
	public void setLength(double length) {
		double oldLength = this.length;
		this.length = length;
		firePropertyChangeWithCheck("Length", oldLength, this.length);
	}
	
	public RulerScaleTypeEnum getScaleType() {
		return scaleType;
	}
	
	public void setScaleType(RulerScaleTypeEnum scaleType) {
		RulerScaleTypeEnum oldScaleType = this.scaleType;
		this.scaleType = scaleType;
		firePropertyChangeWithCheck("Type", oldScaleType, this.scaleType);
	}
	
	public double getModelLength() {
		return modelLength;
	}
	
	public void setModelLength(double modelLength) {
		double oldModelLength = this.modelLength;
		this.modelLength = modelLength;
		firePropertyChangeWithCheck("Length Model", oldModelLength, this.modelLength);
	}
	
	public LengthUnitsEnum getLengthUnits() {
		return lengthUnits;
	}
	
	public void setLengthUnits(LengthUnitsEnum lengthUnits) {
		LengthUnitsEnum oldLengthUnits = this.lengthUnits;
		this.lengthUnits = lengthUnits;
		firePropertyChangeWithCheck("Length Units", oldLengthUnits, this.lengthUnits);
	}
	
	public double getScale() {
		return scale;
	}
	
	public void setScale(double scale) {
		double oldScale = this.scale;
		this.scale = scale;
		firePropertyChangeWithCheck("Scale", oldScale, this.scale);
	}
}
