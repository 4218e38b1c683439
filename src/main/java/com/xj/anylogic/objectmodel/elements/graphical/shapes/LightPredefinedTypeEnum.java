/*
 * Describes the preset lights that can be picked for a 3D light, each bundling a light kind, a
 * Java creation expression as text, an optional default diffuse color, optional default angles and
 * display text. Unset values are held as sentinels: a null color and NaN angles. Callers are
 * expected to check each isXxxSet method before using the matching getter, because the getters
 * return the raw sentinel. CUSTOM carries no preset at all, so its type, factory text and color
 * are all null.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.util.ColorTools;

public enum LightPredefinedTypeEnum implements IHumanReadable
{
    /**
     * Uses the four-argument constructor, so all three angles of this preset are NaN and every
     * isXxxSet angle check returns false.
     */
    STREET_LIGHT	(LightTypeEnum.point,		"new Light3D.StreetLight",	ColorTools.getIntegerArgb(UtilitiesColor.slateGray),		 		FlowChartTexts.STREET_LIGHT),
    /**
     * The only constant built with the seven-argument constructor: angle X 10, angle Z 0 and
     * cut-off 30, so it is the only preset whose angle checks return true.
     */
    CAR_HEADLIGHT	(LightTypeEnum.spot,		"new Light3D.CarHeadlight", ColorTools.getIntegerArgb(UtilitiesColor.olive),				10d, 0d, 30d, FlowChartTexts.CAR_HEADLIGHT),
    DAYLIGHT		(LightTypeEnum.ambient,		"new Light3D.Daylight",		ColorTools.getIntegerArgb(UtilitiesColor.silver),				FlowChartTexts.DAYLIGHT),
    MOONLIGHT		(LightTypeEnum.ambient,     "new Light3D.Moonlight",    ColorTools.getIntegerArgb(UtilitiesColor.gray),					FlowChartTexts.MOONLIGHT),
    /**
     * getLightType and getEngineFactoryMethod return null for this constant, so callers must
     * handle null when the user picks it.
     */
    CUSTOM			(null,						null,                   	null,											FlowChartTexts.CUSTOM);

    private LightTypeEnum lightType;
    /**
     * Boxed Integer so that null can mean "no default color", which isDefaultDiffuseColorSet
     * tests.
     */
    private Integer defaultDiffuseColor;
    /**
     * NaN marks "not set" for this and the next two angles; NaN never equals itself, so the checks
     * below use Double.isNaN instead of ==.
     */
    private double defaultAngleX;
    private double defaultAngleZ;
    private double cutOffAngle;
    private String text;
    private String engineFactoryMethod;

    /**
     * Delegates with NaN for angle X, angle Z and cut-off, so these presets report no default
     * angles.
     */
    LightPredefinedTypeEnum(LightTypeEnum lightType, String engineFactoryMethod, Integer defaultDiffuseColor, String text) {
        this(lightType, engineFactoryMethod, defaultDiffuseColor, Double.NaN, Double.NaN, Double.NaN, text);
    }

    LightPredefinedTypeEnum(LightTypeEnum lightType, String engineFactoryMethod, Integer defaultDiffuseColor, double defaultAngleX, double defaultAngleZ, double cutOffAngle, String text) {
        this.lightType = lightType;
        this.engineFactoryMethod = engineFactoryMethod;
        this.defaultDiffuseColor = defaultDiffuseColor;
        this.defaultAngleX = defaultAngleX;
        this.defaultAngleZ = defaultAngleZ;
        this.cutOffAngle = cutOffAngle;
        this.text = text;
    }

	public String getText(){
		return text;
	}

    public LightTypeEnum getLightType() {
        return lightType;
    }

    public String getEngineFactoryMethod() {
        return engineFactoryMethod;
    }

    /**
     * Returns true for every constant except CUSTOM, the only one built with a null color.
     */
    public boolean isDefaultDiffuseColorSet() {
        if (defaultDiffuseColor != null) return true;
        return false;
    }

    public Integer getDefaultDiffuseColor() {
        return defaultDiffuseColor;
    }

    public boolean isDefaultAngleXSet() {
        return !Double.isNaN(defaultAngleX);
    }

    public double getDefaultAngleX() {
        return defaultAngleX;
    }

    public boolean isDefaultAngleZSet() {
        return !Double.isNaN(defaultAngleZ);
    }

    public double getDefaultAngleZ() {
        return defaultAngleZ;
    }

    public boolean isCutOffAngleSet() {
        return !Double.isNaN(cutOffAngle);
    }

    public double getCutOffAngle() {
        return cutOffAngle;
    }
}
