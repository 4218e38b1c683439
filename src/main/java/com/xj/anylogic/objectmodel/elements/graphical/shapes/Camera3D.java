/*
 * Models a 3D camera as a shape element that keeps two rotation angles, X and Z, each as a number
 * plus an optional code expression. The field annotations place these values in the shape section
 * of the property editor. The editor reaches them through getAdapter, which builds one
 * Camera3DPropertySource the first time it is asked and keeps it in the inherited propertySource
 * field. Each setter saves the old value, assigns the new one, then fires a change under the same
 * name its field's @Property uses, so editor and listeners stay in step.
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
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.Camera3DPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Camera3D extends Abstract3DShape implements IPure3DElement {

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.ANGLE_EDITOR_DUAL_FLOAT, dualWith = "Rotation X Code")
	@Label(value = LabelsRepo.ROTATION_X, dualLabel = LabelsRepo.ROTATION_X_RAD)
	@Property("Rotation X")
	private float rotationX = 20;

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR, dualWith = "Rotation Z Code")
	@TopAdjacement("Rotation X")
	@Label(value = LabelsRepo.ROTATION_Z, dualLabel = LabelsRepo.ROTATION_Z_RAD)
	@Property("Rotation Z")
	private float rotationZ = -45;

	@CodeField
	@Clone
	@Property("Rotation X Code")
	private String rotationXCode = "";

	@CodeField
	@Clone
	@Property("Rotation Z Code")
	private String rotationZCode = "";

	/**
	 * Both constructors set Z to 100 after the superclass runs, so every new camera starts at Z
	 * 100.
	 */
	public Camera3D() {
		setZ(100);
	}

	public Camera3D(String name) {
		super(name);
		setZ(100);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new Camera3DPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getEngineShapeClassName() {
		return "Camera3D";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.CAMERA_3D;
	}

	@Override
	public ShapeDrawModeEnum getDrawMode() {
		return ShapeDrawModeEnum.SHAPE_DRAW_3D;
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}

	public float getRotationX() {
		return rotationX;
	}

	public void setRotationX(float rotationX) {
		// The old value is boxed and saved before the field is overwritten, because the change
		// event needs both old and new values.
		Float oldValue = this.rotationX;
		this.rotationX = rotationX;
		firePropertyChangeWithCheck("Rotation X", oldValue, rotationX);
	}

	public float getRotationZ() {
		return rotationZ;
	}

	public void setRotationZ(float rotationZ) {
		Float oldValue = this.rotationZ;
		this.rotationZ = rotationZ;
		firePropertyChangeWithCheck("Rotation Z", oldValue, rotationZ);
	}

	public String getRotationXCode() {
		return formatOutputValue(rotationXCode);
	}

	public void setRotationXCode(String code) {
		String oldValue = rotationXCode;
		// The stored text is whatever formatCodeValue returns, and the getter passes it through
		// formatOutputValue, so what a caller sets and later reads back can differ; the event
		// carries the old and new stored forms.
		rotationXCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Rotation X Code", oldValue, rotationXCode);
	}

	public String getRotationZCode() {
		return formatOutputValue(rotationZCode);
	}

	public void setRotationZCode(String code) {
		String oldValue = rotationZCode;
		rotationZCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Rotation Z Code", oldValue, rotationZCode);
	}

}
