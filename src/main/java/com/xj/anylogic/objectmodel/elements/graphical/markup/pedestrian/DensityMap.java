/*
 * Describes a density map on the ground: a rectangle sized by width and height, plus display
 * settings for attenuation, transparency, critical density and a color scheme. The field
 * annotations place each value in the property sheet. Each setter stores the value and then fires
 * firePropertyChangeWithCheck under the field's @Property name, which the TopAdjacement and Hide
 * annotations also refer to. getAdapter hands out a DensityMapPropertySource that is made on first
 * request.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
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
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractGroundElement;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.DensityMapPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.ui.views.properties.IPropertySource;

public class DensityMap extends AbstractGroundElement {

    /**
     * Defaults to 10 and sits beside the x field in the position section.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @LeftAdjacement("x")
    @Label(LabelsRepo.WIDTH)
    @Property("Width")
    private double width = 10;

    /**
     * Defaults to 200 and sits beside the y field.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @LeftAdjacement("y")
    @Label(LabelsRepo.HEIGHT)
    @Property("Height")
    private double height = 200;

    @Label(LabelsRepo.ENABLE_ATTENUATION)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("Ground")
    @Property("Enable Attenuation")
    private boolean enableAttenuation = true;

    /**
     * Edited with a scale widget and starts at 0.25.
     */
    @Label(LabelsRepo.TRANSPARENCY)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SCALE)
    @TopAdjacement("Enable Attenuation")
    @Property("Transparency")
    private double transparency = 0.25;

    /**
     * Starts at 1.5, and the default custom color expression reads it through
     * self.getCriticalDensity().
     */
    @Label(LabelsRepo.CRITICAL_DENSITTY)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @TopAdjacement("Transparency")
    @Property("Critical Density")
    private double criticalDensity = 1.5;

    @Label(LabelsRepo.COLOR_SCHEME)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DENSITY_MAP_COLOR_SCHEME_RADIO)
    @TopAdjacement("Critical Density")
    @Property("Density Map Color Scheme")
    private DencityMapColorSchemeEnum colorScheme = DencityMapColorSchemeEnum.LOGARITHMIC;

    /**
     * Hidden when the scheme is LOGARITHMIC or LINEAR; the property name is listed twice, once for
     * each hidden value. The default expression picks red above 0.7 times the critical density,
     * which is 1.05 with the default 1.5, and transparent otherwise.
     */
    @Label(LabelsRepo.CUSTOM_COLOR)
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Density Map Color Scheme")
    @Property("Custom color")
    @Hide(names = {"Density Map Color Scheme", "Density Map Color Scheme"},
            values = {HideDisableValue.LOGARITHMIC_COLOR_SCHEME, HideDisableValue.LINEAR_COLOR_SCHEME})
    private String customColor = "density > self.getCriticalDensity() * 0.7 ? red: transparent";

    public DensityMap() {
        super();
    }

    public DensityMap(String name) {
        super(name);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            // Created on first request and cached in the inherited propertySource field; other
            // adapter types go to the superclass.
            if (propertySource == null) {
                propertySource = new DensityMapPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.DENSITY_MAP;
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        return "DensityMap";
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setWidth(double width) {
        double oldValue = this.width;
        this.width = width;
        // The primitive doubles autobox for the event, the same as the explicit boxing in the
        // other setters.
        firePropertyChangeWithCheck("Width", oldValue, width);
    }

    public void setHeight(double height) {
        double oldValue = this.height;
        this.height = height;
        firePropertyChangeWithCheck("Height", oldValue, height);
    }

    public DencityMapColorSchemeEnum getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(DencityMapColorSchemeEnum colorScheme) {
        DencityMapColorSchemeEnum oldValue = this.colorScheme;
        this.colorScheme = colorScheme;
        firePropertyChangeWithCheck("Density Map Color Scheme", oldValue, colorScheme);
    }

    public double getCriticalDensity() {
        return criticalDensity;
    }

    public void setCriticalDensity(double criticalDensity) {
        Double oldValue = this.criticalDensity;
        this.criticalDensity = criticalDensity;
        firePropertyChangeWithCheck("Critical Density", oldValue, this.criticalDensity);
    }

    public boolean isEnableAttenuation() {
        return enableAttenuation;
    }

    public void setEnableAttenuation(boolean enableAttenuation) {
        Boolean oldValue = this.enableAttenuation;
        this.enableAttenuation = enableAttenuation;
        firePropertyChangeWithCheck("Enable Attenuation", oldValue, this.enableAttenuation);
    }

    public double getTransparency() {
        return transparency;
    }

    public void setTransparency(double transparency) {
        Double oldValue = this.transparency;
        this.transparency = transparency;
        firePropertyChangeWithCheck("Transparency", oldValue, this.transparency);
    }

    public String getCustomColor() {
        // Returns the stored expression through formatOutputValue.
        return formatOutputValue(customColor);
    }

    public void setCustomColor(String customColor) {
        String oldValue = this.customColor;
        // Stores the expression as formatCodeValue returns it, and the event carries that stored
        // form.
        this.customColor = formatCodeValue(customColor);
        firePropertyChangeWithCheck("Custom color", oldValue, this.customColor);
    }
}
