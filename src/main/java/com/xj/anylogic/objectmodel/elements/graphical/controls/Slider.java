/*
 * Models a slider control whose minimum, maximum and default value are stored as code strings,
 * with an optional link to a variable that the Link To checkbox switches on. Unlike ProgressBar,
 * these setters store the argument unchanged, and only the getters apply formatOutputValue. The
 * Link To flag drives the editor: through annotations, the default value field is hidden and the
 * Link field is enabled according to its value. Orientation and the code fields fire changes
 * through firePropertyChangeWithCheck, while Link and Link To use firePropertyChange.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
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
import com.xj.anylogic.objectmodel.elements.references.VariableReference;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.controls.SliderPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The slider
 */
public class Slider extends Control
        implements IDefaultValueCode, IVariableLinkable
{
	/**
	 * The slider is 100 wide and 30 high, and both constructors apply this size.
	 */
	public static final Dimension DEFAULT_SLIDER_SIZE = new Dimension(100, 30);

    @Clone
    @Property(value = "Orientation")
    private OrientationEnum orientation = OrientationEnum.HORIZONTAL;

    @CodeField
    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Link To")
    @Label(LabelsRepo.MINIMUM_VALUE)
    @Property(value = "Minimum Value")
    private String minValue = "0";
    @CodeField
    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Minimum Value")
    @Label(LabelsRepo.MAXIMUM_VALUE)
    @Property(value = "Maximum Value")
    private String maxValue = "100";

    @CodeField
    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Maximum Value")
    @Hide(names = "Link To", values = {HideDisableValue.BOOLEAN_TRUE})
    @Label(LabelsRepo.DEFAULT_VALUE)
    @Property(value = "Default Value Code")
    private String defaultValueCode = "0";

    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @LeftAdjacement("Link To")
    @Disable(conditions = {@Condition(propertyName = "Link To", values = {HideDisableValue.BOOLEAN_FALSE})})
    @Property(value = "Link", custom = true)
    private VariableReference link = null;

    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Label(LabelsRepo.LINK_TO)
    @Property(value = "Link To")
    private boolean linkTo = false;

    public Slider() {
        super();
        setSize(DEFAULT_SLIDER_SIZE);
    }


    public Slider(String name) {
        super(name);
        setSize(DEFAULT_SLIDER_SIZE);
    }


    public String getEngineShapeClassName() {
        return "ShapeSlider";
    }

    public String getObjectTypeName() {
        return UiStrings.SLIDER_TYPE_NAME;
    }

    @Override
    public Object getAdapter(Class adapterClass) {
        if (adapterClass == IPropertySource.class) {
            if (propertySource == null) propertySource = new SliderPropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapterClass);
    }

    public OrientationEnum getOrientation() {
        return orientation;
    }

    public void setOrientation(OrientationEnum orientation) {
        OrientationEnum oldValue = this.orientation;
        this.orientation = orientation;
        firePropertyChangeWithCheck("Orientation", oldValue, orientation);
    }

    public String getMaxValue() {
        return formatOutputValue(maxValue);
    }

    /**
     * Stores the argument as given, without formatCodeValue, and sends that argument as the new
     * value. getMaxValue still formats the value on the way out.
     */
    public void setMaxValue(String maxValue) {
        String oldMaxValue = this.maxValue;
        this.maxValue = maxValue;
        firePropertyChangeWithCheck("Maximum Value", oldMaxValue, maxValue);
    }

    public String getMinValue() {
        return formatOutputValue(minValue);
    }

    public void setMinValue(String minValue) {
        String oldMinValue = this.minValue;
        this.minValue = minValue;
        firePropertyChangeWithCheck("Minimum Value", oldMinValue, minValue);
    }

    public String getDefaultValueCode() {
        return formatOutputValue(defaultValueCode);
    }

    /**
     * Like the minimum and maximum setters, it stores the raw argument, and only
     * getDefaultValueCode formats it.
     */
    public void setDefaultValueCode(String defaultValueCode) {
        String oldDefaultValueCode = this.defaultValueCode;
        this.defaultValueCode = defaultValueCode;
        firePropertyChangeWithCheck("Default Value Code", oldDefaultValueCode, this.defaultValueCode);
    }

    @CodeGenMethod
    public boolean isVertical() {
        return getOrientation().equals(OrientationEnum.VERTICAL);
    }

    public VariableReference getLink() {
        return link;
    }

    public boolean isLinkTo() {
        return linkTo;
    }

    public void setLink(VariableReference link) {
        VariableReference oldLink = this.link;
        this.link = link;
        firePropertyChange("Link", oldLink, link);
    }

    /**
     * The new flag is boxed with Boolean.valueOf so both event values are Boolean objects.
     */
    public void setLinkTo(boolean linkTo) {
        Boolean oldLinkTo = this.linkTo;
        this.linkTo = linkTo;
        firePropertyChange("Link To", oldLinkTo, Boolean.valueOf(linkTo));
    }
}
