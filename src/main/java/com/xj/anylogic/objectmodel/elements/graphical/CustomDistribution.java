/*
 * Model element for a user-defined probability distribution, holding its kind, its definition
 * method, its data tables, an options list and a static flag. The property annotations on each
 * field decide the editor section, widget, label, placement and the conditions under which the
 * field is hidden. The fields feed a property source that is built lazily through getAdapter. Each
 * setter records the old value, replaces the field and then fires a checked property change under
 * the same name used in the matching @Property annotation. Cloning deep-copies the point and
 * option value lists.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.TableFunctionValue;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.CustomDistributionPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Its tree parent is the functions group of the containing element, and it reports no tree
 * children.
 */
public class CustomDistribution extends AbstractGraphicalElement {

    /*** Properties **********************************************/

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CUSTOM_DISTRIBUTION_INTERPOLATION_METHOD_COMBO)
    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.INTERPOLATION)
    @TopAdjacement("Custom Distribution Definition Type")
    @Hide(conditions = {@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.OPTIONS, HideDisableValue.DISCRETE}),
                        @Condition(propertyName = "Custom Distribution Definition Type", values = {HideDisableValue.HISTOGRAM, HideDisableValue.SAMPLE})})
    @Property("Custom Distribution Interpolation Method")
    private InterpolationMethodEnum interpolationMethod = InterpolationMethodEnum.NONE;

    /**
     * The kind of distribution; most hide conditions below test this value, so switching it
     * changes which other fields the editor shows.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CUSTOM_DISTRIBUTION_TYPE_RADIO)
    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.TYPE)
    @Property("Custom Distribution Type")
    private CustomDistributionTypeEnum type = CustomDistributionTypeEnum.CONTINUOUS;

    /**
     * Hidden when the type is OPTIONS, because option-based distributions take their data from the
     * options list instead.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CUSTOM_DISTRIBUTION_DEFINITION_TYPE_RADIO)
    @TopAdjacement("Options List")
    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.DEFINE_THE_DISTRIBUTION_USING)
    @Dependency({"Custom Distribution Type"})
    @Hide(conditions = {@Condition(propertyName = "Custom Distribution Type", values = HideDisableValue.OPTIONS) })
    @Property("Custom Distribution Definition Type")
    private CustomDistributionDefinitionTypeEnum definitionType = CustomDistributionDefinitionTypeEnum.HISTOGRAM;

    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.CUSTOM_DISTRIBUTION_VALUES_TABLE)
    @Dependency({"Custom Distribution Type", "Custom Distribution Definition Type"})
    @OneElementSelection
    @Property("Custom Distribution Values")
    private List<TableFunctionValue> values = new ArrayList<>();

    /**
     * The hide conditions cover the OPTIONS type and the HISTOGRAM and PDF definitions, so this
     * table is shown only for a SAMPLE definition of a continuous or discrete type.
     */
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.CUSTOM_DISTRIBUTION_SAMPLE_TABLE)
    @TopAdjacement("Custom Distribution Values")
    @Hide(conditions = {@Condition(propertyName = "Custom Distribution Type", values = HideDisableValue.OPTIONS),
                        @Condition(propertyName = "Custom Distribution Definition Type", values = {HideDisableValue.HISTOGRAM, HideDisableValue.PDF})})
    @Dependency({"Custom Distribution Type"})
    @OneElementSelection
    @Property("Custom Distribution Sample")
    private List<Double> sample = new ArrayList<>();

    /**
     * Shown only when the type is OPTIONS, since the conditions hide it for both DISCRETE and
     * CONTINUOUS.
     */
    @Clone(cloneReference = false)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.OPTIONS_LIST_COMBO)
    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.OPTION_LIST)
    @TopAdjacement("Custom Distribution Type")
    @Hide(conditions = { @Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.DISCRETE, HideDisableValue.CONTINUOUS}) })
    @Property("Options List")
    private OptionsList optionsList = null;

    /**
     * Like the options list, this table is shown only for the OPTIONS type; each entry pairs an
     * option with its value.
     */
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.CUSTOM_DISTRIBUTION_OPTION_VALUES_TABLE)
    @TopAdjacement("Custom Distribution Sample")
    @Hide(conditions = { @Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.CONTINUOUS, HideDisableValue.DISCRETE}) })
    @OneElementSelection
    @Property("Custom Distribution Option Values")
    private List<CustomDistributionOptionValue> optionValues = new ArrayList<>();

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.STATIC)
    @Property("Static")
    private boolean staticModificator = false;




    /**
     * The property source is created on the first IPropertySource request and cached in the
     * inherited field, so later requests return the same instance; other adapter types go to the
     * superclass.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new CustomDistributionPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    public CustomDistribution() {
        super();
    }

    public CustomDistribution(String name){
        super(name);
    }

    @Override
    public String getObjectTypeName(){
        return UiStrings.CUSTOM_DISTRIBUTION;
    }

    /**
     * Returns null, so no engine shape class name is supplied for this element.
     */
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return null;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    // Carries the annotations of the custom preview property
    @Override
    @Section(SectionName.PREVIEW_SECTION)
    @Widget(WidgetType.CUSTOM_DISTRIBUTION_PREVIEW)
    @Dependency({"Custom Distribution Interpolation Method", "Custom Distribution Type",
            "Custom Distribution Definition Type", "Custom Distribution Values", "Custom Distribution Sample",
            "Custom Distribution Option Values"})
    @OneElementSelection
    @Property(value = "FAKE", custom = true)
    public ITreeNode getTreeParent() {
        // The parent is cast to AbstractContainerElement without a check, so any other parent type
        // throws ClassCastException; an element with no parent has no tree parent.
        AbstractModelElement parent = getParent();
        if (parent != null) {
            AbstractContainerElement container = (AbstractContainerElement) parent;
            return container.getFunctionsGroup();
        }
        return null;
    }

    public List<TableFunctionValue> getValues() {
        return values;
    }

    /**
     * Each setter keeps the previous value so the change event carries both old and new values for
     * listeners and undo.
     */
    public void setValues(List<TableFunctionValue> values) {
        List<TableFunctionValue> oldValue = this.values;
        this.values = values;
        firePropertyChangeWithCheck("Custom Distribution Values", oldValue, this.values);
    }

    public List<Double> getSample() {
        return sample;
    }

    public void setSample(List<Double> sample) {
        List<Double> oldValue = this.sample;
        this.sample = sample;
        firePropertyChangeWithCheck("Custom Distribution Sample", oldValue, this.sample);
    }

    public CustomDistributionTypeEnum getType() {
        return type;
    }

    public void setType(CustomDistributionTypeEnum type) {
        CustomDistributionTypeEnum oldValue = this.type;
        this.type = type;
        firePropertyChangeWithCheck("Custom Distribution Type", oldValue, this.type);
    }

    public CustomDistributionDefinitionTypeEnum getDefinitionType() {
        return definitionType;
    }

    public void setDefinitionType(CustomDistributionDefinitionTypeEnum definitionType) {
        CustomDistributionDefinitionTypeEnum oldValue = this.definitionType;
        this.definitionType = definitionType;
        firePropertyChangeWithCheck("Custom Distribution Definition Type", oldValue, this.definitionType);
    }

    public InterpolationMethodEnum getInterpolationMethod() {
        return interpolationMethod;
    }

    public void setInterpolationMethod(InterpolationMethodEnum interpolationMethod) {
        InterpolationMethodEnum oldValue = this.interpolationMethod;
        this.interpolationMethod = interpolationMethod;
        firePropertyChangeWithCheck("Custom Distribution Interpolation Method", oldValue, this.interpolationMethod);
    }

    public List<CustomDistributionOptionValue> getOptionValues() {
        return optionValues;
    }

    public void setOptionValues(List<CustomDistributionOptionValue> optionValues) {
        List<CustomDistributionOptionValue> oldValue = this.optionValues;
        this.optionValues = optionValues;
        firePropertyChangeWithCheck("Custom Distribution Option Values", oldValue, this.optionValues);
    }

    public OptionsList getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(OptionsList optionsList) {
        OptionsList oldValue = this.optionsList;
        this.optionsList = optionsList;
        firePropertyChangeWithCheck("Options List", oldValue, this.optionsList);
    }

    public boolean isStaticModificator() {
        return staticModificator;
    }

    /**
     * The old value is boxed to Boolean so that both values are passed to the change event as
     * objects.
     */
    public void setStaticModificator(boolean staticModificator) {
        Boolean oldValue = this.staticModificator;
        this.staticModificator = staticModificator;
        firePropertyChangeWithCheck("Static", oldValue, staticModificator);
    }

    @Override
    public CustomDistribution clone() {

        // The superclass clone handles the remaining fields; the two lists below are rebuilt so
        // the copy and the original hold separate element objects.
        CustomDistribution result = (CustomDistribution) super.clone();
        List<TableFunctionValue> clonedDataList = new ArrayList<>();
        // For example, a source with three table points gives a copy with three new point objects,
        // so editing a point in the copy leaves the original unchanged.
        for (TableFunctionValue tableFunctionValue : getValues()) {
            clonedDataList.add(tableFunctionValue.clone());
        }
        List<CustomDistributionOptionValue> optionClonedDataList = new ArrayList<>();
        for (CustomDistributionOptionValue distributionOptionValue: getOptionValues()) {
            optionClonedDataList.add(distributionOptionValue.clone());
        }
        // Set through the setters, so the clone fires change events for these two properties.
        result.setValues(clonedDataList);
        result.setOptionValues(optionClonedDataList);
        return result;

    }

    /**
     * Requests to change the public flag are ignored, and isPublicFlag always reports false.
     */
    @Override
    public void setPublicFlag(boolean value) {
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }
}
