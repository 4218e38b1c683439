/*
 * A shape element that stands for the drawing of an EmbeddedObject owner and holds its rotation,
 * z, drawing mode and scale settings. Rotation, z and the three scale factors can also be given as
 * code strings. Each code setter passes its input through formatCodeValue, and each code getter
 * passes the stored text through formatOutputValue. Every setter stores the new value and then
 * calls firePropertyChangeWithCheck with the same string as the field's @Property name, so those
 * strings must stay in step with the annotations. The Section, Widget, TopAdjacement, Hide and
 * Disable annotations decide where and when each value shows in the property editor.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IShape3D;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.EmbeddedObjectPresentationPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.MathTools;

import org.eclipse.ui.views.properties.IPropertySource;

public class EmbeddedObjectPresentation extends AbstractShape
implements IRotatable, IRotationCode, IScaled3DCode, IShape3D
{
	/**
	 * Null until setOwner is called. setOwner refuses null, so once an owner is assigned it cannot
	 * be cleared. getReplicationCode and the property sheet both read this field.
	 */
	@Clone(cloneReference=false)
	private EmbeddedObject owner = null;
	
	/**
	 * Always stored already normalized by setRotation. dualWith pairs this editor with the
	 * "Rotation Code" field, and the dual label offers a radian form.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value=WidgetType.ROTATION_EDITOR, dualWith="Rotation Code")
	@TopAdjacement("z")
	@Label(value=LabelsRepo.ROTATION, dualLabel=LabelsRepo.ROTATION_RAD)
	@Property(value="Rotation")
	private float rotation = 0;

	/**
	 * Has no Section or Widget of its own, so it reaches the editor only as the dual of the
	 * Rotation widget.
	 */
	@CodeField
	@Clone
	@Property(value="Rotation Code")
	private String rotationCode = "";
	
	/**
	 * The three scale code fields form a chain through TopAdjacement: scale type, then X, Y and Z.
	 * All three are hidden while scaleType holds the automatic value named in the Hide rule.
	 */
	@CodeField
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Embedded Object Presentation Scale Type")
	@Hide(names="Embedded Object Presentation Scale Type",
			values=HideDisableValue.EO_PRESENTATION_AUTOMATIC_SCALE_TYPE)
	@Label(value=LabelsRepo.SCALE_X)
	@Property(value="X Scale Code")
	private String scaleXCode = "";
	
	@CodeField
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("X Scale Code")
	@Hide(names="Embedded Object Presentation Scale Type",
			values=HideDisableValue.EO_PRESENTATION_AUTOMATIC_SCALE_TYPE)
	@Label(value=LabelsRepo.SCALE_Y)
	@Property(value="Y Scale Code")
	private String scaleYCode = "";
	
	@CodeField
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Y Scale Code")
	@Hide(names="Embedded Object Presentation Scale Type",
			values=HideDisableValue.EO_PRESENTATION_AUTOMATIC_SCALE_TYPE)
	@Label(value=LabelsRepo.SCALE_Z)
	@Property(value="Z Scale Code")
	private String scaleZCode = "";
	
	/**
	 * Disabled by the IS_PERSISTENT rule, which looks at the three listed properties. It is paired
	 * with "z Code" in a dual text editor.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value=WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith="z Code")
	@TopAdjacement("y")
	@Disable(ruleConditions={@RuleCondition(rules=RuleEnum.IS_PERSISTENT, 
			propertyNames={"Embedded Icon","Shape Draw Mode","Persistent"})})
	@Label(value=LabelsRepo.Z)
	@Property(value="z")
	private double z;

	@CodeField
	@Clone
	@Property(value="z Code")
	private String zCode = "";
	
	/**
	 * Marked custom=true, so the property source handles it. It is shown as a checkbox under the
	 * same IS_PERSISTENT disable rule as z.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(value=WidgetType.CHECKBOX)
	@TopAdjacement("Persistent")
	@Disable(ruleConditions={@RuleCondition(rules=RuleEnum.IS_PERSISTENT, 
			propertyNames={"Embedded Icon","Shape Draw Mode","Persistent"})})
	@Label(value=LabelsRepo.DRAW_AGENT_WITH_OFFSET_TO_THIS_POSITION)
	@Property(value="Embedded Object Presentation Drawing Mode", custom=true)
	private EoPresentationDrawingModeEnum drawingMode = 
		EoPresentationDrawingModeEnum.AGENT_CURRENT_POSITION;
	
	/**
	 * The default, AUTOMATICALLY_CALCULATED, keeps the X, Y and Z scale code editors hidden until
	 * the user switches to explicit scaling.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.EO_PRESENTATION_SCALE_TYPE_RADIO)
	@TopAdjacement("Rotation")
	@Label(value=LabelsRepo.SCALE_IS)
	@Property(value="Embedded Object Presentation Scale Type")
	private EoPresentationScaleTypeEnum scaleType = 
		EoPresentationScaleTypeEnum.AUTOMATICALLY_CALCULATED;

	@Override
	public Object getAdapter(Class adapter) {
		// Only IPropertySource is handled here. The property source is built on the first request,
		// cached in the inherited field, and returned again on later calls.
		if(adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new EmbeddedObjectPresentationPropertySource(this);
			}
			return propertySource;
		} else {
			return super.getAdapter(adapter);
		}
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.EMBEDDED_OBJECT_PRESENTATION;
	}

	@Override
	public String getReplicationCode() {
		// Derived from the owner on each call. For example, a replicated owner named "trucks"
		// gives "trucks.size()". A non-replicated owner gives null.
		if (ModelUtilities.isReplicated(getOwner())) {
			return getOwner().getName() + ".size()";
		} else {
			return null;
		}
	}

	/**
	 * Left empty because the replication code is always derived from the owner, so any value
	 * passed in is discarded.
	 */
	@Override
	public void setReplicationCode(String replicationCode) {
	}
	
	/**
	 * Returns null rather than an empty array, so callers must check for null.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}
	
	@Override
	public String getScaleXCode() {
		return formatOutputValue(scaleXCode);
	}

	@Override
	public String getScaleYCode() {
		return formatOutputValue(scaleYCode);
	}

	@Override
	public String getScaleZCode() {
		return formatOutputValue(scaleZCode);
	}

	/**
	 * The old value is captured before formatting, and the event carries the formatted value that
	 * was actually stored.
	 */
	@Override
	public void setRotationCode(String rotationCode) {
		Object oldValue = this.rotationCode;
		this.rotationCode = formatCodeValue(rotationCode);
		firePropertyChangeWithCheck("Rotation Code", oldValue, this.rotationCode);
	}

	@Override
	public void setScaleXCode(String code) {
		Object oldValue = this.scaleXCode;
		this.scaleXCode = formatCodeValue(code);
		firePropertyChangeWithCheck("X Scale Code", oldValue, this.scaleXCode);
	}
	
	@Override
	public void setScaleYCode(String code) {
		Object oldValue = this.scaleYCode;
		this.scaleYCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Y Scale Code", oldValue, this.scaleYCode);
	}
	
	@Override
	public void setScaleZCode(String code) {
		Object oldValue = this.scaleZCode;
		this.scaleZCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Z Scale Code", oldValue, this.scaleZCode);
	}
		
	@Override
	public String getRotationCode() {
		return formatOutputValue(rotationCode);
	}	
	
	@Override
	public String getEngineShapeClassName() {
		return "ShapeEmbeddedObjectPresentation";
	}

	/**
	 * The getter carries the property annotations, so the owner is shown as a label in the
	 * position section. That label is hidden under the EO_OWNER_IS_NOT_IN_ENVIRONMENT rule.
	 */
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.LABEL)
	@Label(value=LabelsRepo.POSITION_IS_DEFINED_BY_OWNERS_ENVIRONMENT)
	@Hide(names = "Embedded object changed", values = HideDisableValue.EO_OWNER_IS_NOT_IN_ENVIRONMENT)
	@Property(value = "Position Is Defined By Owners Environment", custom = true)
	public EmbeddedObject getOwner() {
		return owner;
	}
	
	public void setOwner(EmbeddedObject owner) {
		if (owner == null) throw new IllegalArgumentException("Owner must be not null");
		this.owner = owner;
	}

	@Override
	public float getRotation() {
		return rotation;
	}

	/**
	 * The event reports the normalized angle, so listeners see the stored value rather than the
	 * raw argument.
	 */
	@Override
	public void setRotation(float rotation) {
		float oldValue = this.rotation;
		this.rotation = MathTools.normalizeAngle(rotation);
		firePropertyChangeWithCheck("Rotation", oldValue, this.rotation);
	}

	@Override
	public double getZ() {
		return z;
	}

	/**
	 * Unlike the code fields, z is stored exactly as given, with no formatting.
	 */
	@Override
	public void setZ(double z) {
		double oldValue = this.z;
		this.z = z;
		firePropertyChangeWithCheck("z", oldValue, z);
	}

	@Override
	public String getZCode() {
		return formatOutputValue(zCode);
	}

	@Override
	public void setZCode(String zCode) {
		Object oldValue = this.zCode;
		this.zCode = formatCodeValue(zCode);
		firePropertyChangeWithCheck("z Code", oldValue, this.zCode);
	}

	public EoPresentationDrawingModeEnum getDrawingMode() {
		return drawingMode;
	}
	
	public void setDrawingMode(EoPresentationDrawingModeEnum drawingMode) {
		EoPresentationDrawingModeEnum oldValue = this.drawingMode;
		this.drawingMode = drawingMode;
		firePropertyChangeWithCheck("Embedded Object Presentation Drawing Mode", 
				oldValue, drawingMode);
	}

	public EoPresentationScaleTypeEnum getScaleType() {
		return scaleType;
	}

	/**
	 * Changing this value decides whether the scale code editors are visible. Those editors' Hide
	 * annotations look up this property by its name string.
	 */
	public void setScaleType(EoPresentationScaleTypeEnum scaleType) {
		EoPresentationScaleTypeEnum oldValue = this.scaleType;
		this.scaleType = scaleType;
		firePropertyChangeWithCheck("Embedded Object Presentation Scale Type", 
				oldValue, scaleType);
	}
}
