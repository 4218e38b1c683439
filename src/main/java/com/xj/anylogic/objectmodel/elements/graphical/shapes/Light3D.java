/*
 * Holds a 3D light's settings: a predefined light type, a custom light type, three colors, three
 * attenuation coefficients, a spot cone angle and drop-off rate, two orientation angles with their
 * code expressions, and an enabled expression. Every setter saves the old value, assigns the new
 * one and calls firePropertyChangeWithCheck under the name in that field's @Property annotation.
 * The @Hide, @Disable and @TopAdjacement annotations set the property-sheet layout, and most
 * fields are shown or hidden according to the current values of "Light Predefined Type" and "Light
 * Type". getEngineShapeClassName merges the two type fields into one engine class name. Both
 * constructors set z to 100, and the draw mode is fixed at 3D.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.Light3DPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Light3D extends Abstract3DShape implements IPure3DElement {

    /* Lights properties: */

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.LIGHT_PREDEFINED_TYPE_COMBO)
    @Label(LabelsRepo.PREDEFINED_TYPE)
    @Property("Light Predefined Type")
    private LightPredefinedTypeEnum predefinedType = LightPredefinedTypeEnum.STREET_LIGHT;
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.LABEL)
    @TopAdjacement(value = "Specular Color")
    @Label(LabelsRepo.ATTENUATION)
    @Hide(names = { "Light Predefined Type", "Light Predefined Type", "Light Predefined Type", "Light Predefined Type",
            "Light Type", "Light Type" }, values = { HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY,
            HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET, HideDisableValue.LIGHT_TYPE_AMBIENT,
            HideDisableValue.LIGHT_TYPE_DIRECTIONAL })
    @Property(value = "FAKE", custom = true)
    public LightPredefinedTypeEnum getPredefinedType() {
        return predefinedType;
    }
    public void setPredefinedType(LightPredefinedTypeEnum predefinedType) {
        LightPredefinedTypeEnum oldValue = this.predefinedType;
        this.predefinedType = predefinedType;
        firePropertyChangeWithCheck("Light Predefined Type", oldValue, predefinedType);
    }

    /**
     * This field is hidden while the predefined type is car, day, moon or street. It decides the
     * engine class only when the predefined type maps to no light type.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.LIGHT_SOURCE_TYPE_COMBO)
    @TopAdjacement(value = "Light Predefined Type")
    @Label(LabelsRepo.LIGHT_SOURCE_TYPE)
    @Hide(names = { "Light Predefined Type", "Light Predefined Type", "Light Predefined Type", "Light Predefined Type" },
            values = { HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY, HideDisableValue.LIGHT_MOON,
            HideDisableValue.LIGHT_STREET })
    @Property("Light Type")
    private LightTypeEnum lightType = LightTypeEnum.point;
    public LightTypeEnum getLightType() {
        return lightType;
    }
    public void setLightType(LightTypeEnum lightType) {
        LightTypeEnum oldValue = this.lightType;
        this.lightType = lightType;
        firePropertyChangeWithCheck("Light Type", oldValue, lightType);
    }

    /**
     * Hidden for the same four predefined types as "Light Type".
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacement(value = "Light Type")
    @Label(LabelsRepo.AMBIENT_COLOR)
    @Hide(names = { "Light Predefined Type", "Light Predefined Type", "Light Predefined Type", "Light Predefined Type" },
            values = { HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY, HideDisableValue.LIGHT_MOON,
            HideDisableValue.LIGHT_STREET })
    @Property("Ambient Color")
    private Integer ambientColor = -12566464;
    public Integer getAmbientColor() {
        return ambientColor;
    }
    public void setAmbientColor(Integer ambientColor) {
        Integer oldValue = this.ambientColor;
        this.ambientColor = ambientColor;
        firePropertyChangeWithCheck("Ambient Color", oldValue, ambientColor);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.LIGHT_DIFFUSE_COLOR_EDITOR)
    @TopAdjacement(value = "Ambient Color")
    @Label(LabelsRepo.COLOR)
    @Disable(names = "Light Predefined Type", values = HideDisableValue.LIGHT_CUSTOM)
    @Property("Diffuse Color")
    private Integer diffuseColor = -4144960;
    public Integer getDiffuseColor() {
        return diffuseColor;
    }
    public void setDiffuseColor(Integer diffuseColor) {
        Integer oldValue = this.diffuseColor;
        this.diffuseColor = diffuseColor;
        firePropertyChangeWithCheck("Diffuse Color", oldValue, diffuseColor);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacement(value = "Diffuse Color")
    @Label(LabelsRepo.SPECULAR_COLOR)
    @Hide(names = { "Light Predefined Type", "Light Predefined Type", "Light Predefined Type", "Light Predefined Type" },
            values = { HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY, HideDisableValue.LIGHT_MOON,
            HideDisableValue.LIGHT_STREET })
    @Property("Specular Color")
    private Integer specularColor = -1;
    public Integer getSpecularColor() {
        return specularColor;
    }
    public void setSpecularColor(Integer specularColor) {
        Integer oldValue = this.specularColor;
        this.specularColor = specularColor;
        firePropertyChangeWithCheck("Specular Color", oldValue, specularColor);
    }

    /**
     * Hidden for the four named predefined types and for ambient and directional light types, so
     * it appears only for point and spot lights that use no named preset.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FLOAT_HALF)
    @TopAdjacement(value = "FAKE")
    @Label(LabelsRepo.CONSTANT)
    @Hide(names = { "Light Predefined Type", "Light Predefined Type", "Light Predefined Type", "Light Predefined Type",
            "Light Type", "Light Type" }, values = { HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY,
            HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET,
            HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL })
    @Property("Attenuation Constant Value")
    private float constantValue = 0.0f;
    public float getConstantValue() {
        return constantValue;
    }
    public void setConstantValue(float constantValue) {
        // The old value is boxed to Float, and the new value is autoboxed by the call, so the
        // event compares two objects.
        Float oldValue = this.constantValue;
        this.constantValue = constantValue;
        firePropertyChangeWithCheck("Attenuation Constant Value", oldValue, constantValue);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FLOAT_HALF)
    @TopAdjacement(value = "Attenuation Constant Value")
    @Label(LabelsRepo.LINEAR)
    @Hide(names = { "Light Predefined Type", "Light Predefined Type", "Light Predefined Type", "Light Predefined Type",
            "Light Type", "Light Type" }, values = { HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY,
            HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET,
            HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL })
    @Property("Attenuation Linear Value")
    private float linearValue = 0.005f;
    public float getLinearValue() {
        return linearValue;
    }
    public void setLinearValue(float linearValue) {
        Float oldValue = this.linearValue;
        this.linearValue = linearValue;
        firePropertyChangeWithCheck("Attenuation Linear Value", oldValue, linearValue);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FLOAT_HALF)
    @TopAdjacement(value = "Attenuation Linear Value")
    @Label(LabelsRepo.QUADRATIC)
    @Hide(names = { "Light Predefined Type", "Light Predefined Type", "Light Predefined Type", "Light Predefined Type",
            "Light Type", "Light Type" }, values = { HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY,
            HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET,
            HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL })
    @Property("Attenuation Quadratic Value")
    private float quadraticValue = 0.0f;
    public float getQuadraticValue() {
        return quadraticValue;
    }
    public void setQuadraticValue(float quadraticValue) {
        Float oldValue = this.quadraticValue;
        this.quadraticValue = quadraticValue;
        firePropertyChangeWithCheck("Attenuation Quadratic Value", oldValue, quadraticValue);
    }

    /**
     * The hide list also includes the point type, so this field is visible only for a spot light
     * that uses no named preset.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.LIGHT_CUT_OFF_ROTATION_EDITOR)
    @TopAdjacement(value = "Attenuation Quadratic Value")
    @Label(LabelsRepo.CUT_OFF_ANGLE)
    @Hide(names = { "Light Predefined Type", "Light Predefined Type", "Light Predefined Type", "Light Predefined Type",
            "Light Type", "Light Type", "Light Type" }, values = { HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY,
            HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET,
            HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL, HideDisableValue.LIGHT_TYPE_POINT })
    @Property("Cut Off Angle")
    private float cutOffAngle = 15.0f;
    public float getCutOffAngle() {
        return cutOffAngle;
    }
    public void setCutOffAngle(float cutOffAngle) {
        Float oldValue = this.cutOffAngle;
        this.cutOffAngle = cutOffAngle;
        firePropertyChangeWithCheck("Cut Off Angle", oldValue, cutOffAngle);
    }

    /**
     * Has the same visibility as "Cut Off Angle", shown only for spot lights outside the four
     * presets.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FLOAT_HALF)
    @TopAdjacement(value = "Cut Off Angle")
    @Label(LabelsRepo.DROP_OFF_RATE)
    @Hide(names = { "Light Predefined Type", "Light Predefined Type", "Light Predefined Type", "Light Predefined Type",
            "Light Type", "Light Type", "Light Type" }, values = { HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY,
            HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET,
            HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL, HideDisableValue.LIGHT_TYPE_POINT })
    @Property("Drop Off Rate")
    private float dropOffRate = 0.0f;
    public float getDropOffRate() {
        return dropOffRate;
    }
    public void setDropOffRate(float dropOffRate) {
        Float oldValue = this.dropOffRate;
        this.dropOffRate = dropOffRate;
        firePropertyChangeWithCheck("Drop Off Rate", oldValue, dropOffRate);
    }

    /**
     * The dual widget edits this number together with "Angle X Code" and labels it a second time
     * through ANGLE_X_RAD. The field is disabled when either type property matches LIGHT_ORIENTED.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.ANGLE_EDITOR_DUAL_FLOAT, dualWith = "Angle X Code")
    @TopAdjacement(value = "z")
    @Disable(names = { "Light Predefined Type", "Light Type" }, values = { HideDisableValue.LIGHT_ORIENTED,
            HideDisableValue.LIGHT_ORIENTED })
    @Label(value = LabelsRepo.ANGLE_X, dualLabel = LabelsRepo.ANGLE_X_RAD)
    @Property("Angle X")
    private float angleX = 45.0f;
    public float getAngleX() {
        return angleX;
    }
    public void setAngleX(float angleX) {
        Float oldValue = this.angleX;
        this.angleX = angleX;
        firePropertyChangeWithCheck("Angle X", oldValue, angleX);
    }

    /**
     * Placed after "Angle X", with the same disabling rule and a dual pairing with "Angle Z Code".
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.ANGLE_EDITOR_DUAL_FLOAT, dualWith = "Angle Z Code")
    @TopAdjacement(value = "Angle X")
    @Disable(names = { "Light Predefined Type", "Light Type" }, values = { HideDisableValue.LIGHT_ORIENTED,
            HideDisableValue.LIGHT_ORIENTED })
    @Label(value = LabelsRepo.ANGLE_Z, dualLabel = LabelsRepo.ANGLE_Z_RAD)
    @Property("Angle Z")
    private float angleZ = 45.0f;
    public float getAngleZ() {
        return angleZ;
    }
    public void setAngleZ(float angleZ) {
        Float oldValue = this.angleZ;
        this.angleZ = angleZ;
        firePropertyChangeWithCheck("Angle Z", oldValue, angleZ);
    }

    @CodeField
    @Clone
    @Property("Angle X Code")
    private String angleXCode = "";
    public String getAngleXCode() {
        return formatOutputValue(angleXCode);
    }
    public void setAngleXCode(String angleXExpression) {
        String oldValue = this.angleXCode;
        this.angleXCode = formatCodeValue(angleXExpression);
        firePropertyChangeWithCheck("Angle X Code", oldValue, this.angleXCode);
    }

    @CodeField
    @Clone
    @Property("Angle Z Code")
    private String angleZCode = "";
    public String getAngleZCode() {
        return formatOutputValue(angleZCode);
    }
    public void setAngleZCode(String angleZExpression) {
        String oldValue = this.angleZCode;
        this.angleZCode = formatCodeValue(angleZExpression);
        firePropertyChangeWithCheck("Angle Z Code", oldValue, this.angleZCode);
    }

    /**
     * Edited in the advanced section as code and stored through formatCodeValue like the other
     * expressions.
     */
    @CodeField
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.ENABLED_WITH_COLON)
    @TopAdjacement(value = "Shape Draw Mode")
    @Property("Enabled Code")
    private String enabledCode = "";
    public String getEnabledCode() {
        return formatOutputValue(enabledCode);
    }
    public void setEnabledCode(String enabledExpression) {
        String oldValue = this.enabledCode;
        this.enabledCode = formatCodeValue(enabledExpression);
        firePropertyChangeWithCheck("Enabled Code", oldValue, this.enabledCode);
    }

    @Override
    public Object getAdapter(Class adapter) {
        // The Light3DPropertySource is created lazily on first request and then cached in the
        // inherited field.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new Light3DPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getEngineShapeClassName() {
        // a predefined light type takes precedence over the custom one
        LightTypeEnum lightType = predefinedType.getLightType();
        // A null result means the preset defines no light type, so the custom lightType is used.
        // For example, with a preset mapping to null and the default point type, the result is
        // "Light3DPoint". If both values are null, the switch below throws NullPointerException.
        if (lightType == null) {
            lightType = this.lightType;
        }
        switch (lightType) {
            case ambient:
                return "Light3DAmbient";
            case directional:
                return "Light3DDirectional";
            case point:
                return "Light3DPoint";
            case spot:
                return "Light3DSpot";
            // Reached only if the enum has a constant other than the four handled above.
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.LIGHT_3D;
    }

    public Light3D() {
        // The starting height goes through the setter rather than the field, so it follows the
        // same path as a later edit.
        setZ(100);
    }


    public Light3D(String name) {
        super(name);
        // z is set only after super(name) has finished, so the superclass constructor cannot
        // overwrite the 100.
        setZ(100);
    }

    @Override
    public ShapeDrawModeEnum getDrawMode() {
        // Returns 3D mode whatever draw mode is stored elsewhere in the object.
        return ShapeDrawModeEnum.SHAPE_DRAW_3D;
    }
}
