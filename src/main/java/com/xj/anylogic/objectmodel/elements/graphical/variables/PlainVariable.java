/*
 * Models a plain variable of a model class: its Java type and initial value as code text,
 * constant, static and access flags, snapshot saving, and an optional unit. Annotations on each
 * field give section, widget, label, adjacency and disable settings, and each @Property key
 * matches the event name its setter fires. The two unit setters report the old and new unit state
 * to UnitsStorage before firing their events. IPropertySource requests get a
 * PlainVariablePropertySource created lazily and then reused.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.UnitsStorage;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.PlainVariablePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class PlainVariable extends Variable implements IUnitable {

    /**
     * Defaults to "double". It is kept as plain code text and is not checked against known types
     * here.
     */
    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES)
    @Label(LabelsRepo.TYPE_WITH_COLON)
    @Property("Type")
    private String type = "double";

    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Type")
    @Label(LabelsRepo.INITIAL_VALUE)
    @Property("Initial Value")
    private String initialValue = "";

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("Static")
    @Label(LabelsRepo.CONSTANT_WITHOUT_COLON)
    @Property("Constant")
    private boolean constant = false;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.ACCESS_COMBO)
    @Label(LabelsRepo.ACCESS)
    @Property("Access Type")
    private AccessTypeEnum accessType = AccessTypeEnum.publicAccess;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("Access Type")
    @Label(LabelsRepo.STATIC)
    @Property("Static")
    private boolean staticVariable = false;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.SAVE_IN_SNAPSHOT_CHECKBOX)
    @TopAdjacement("Constant")
    @Disable(names = "Static", values = HideDisableValue.BOOLEAN_TRUE)
    @Label(LabelsRepo.SAVE_IN_SNAPSHOT)
    @Property("Save In Snapshot")
    private boolean saveInSnapshot = true;
            
    /**
     * Defaults to false, the Java default for boolean.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @TopAdjacement("Save In Snapshot")
    @Label(LabelsRepo.USE_UNITS)
    @Property("Use Units")
    private boolean useUnits;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.UNIT_EDITOR)
    @LeftAdjacement("Use Units")
    @Disable(names = "Use Units", values = HideDisableValue.BOOLEAN_FALSE)
    @Property("Unit")
    private String unit = "";

    public PlainVariable() {
    }

    public PlainVariable(String name) {
        super(name);
    }

    public AccessTypeEnum getAccessType() {
        return accessType;
    }

    public void setAccessType(AccessTypeEnum accessType) {
        AccessTypeEnum old = this.accessType;
        this.accessType = accessType;
        firePropertyChangeWithCheck("Access Type", old, accessType);
    }

    public boolean isConstant() {
        return constant;
    }

    public void setConstant(boolean constant) {
        boolean old = this.constant;
        this.constant = constant;
        firePropertyChangeWithCheck("Constant", old, constant);
    }

    public String getInitialValue() {
        // Stored text goes through formatCodeValue on the way in and formatOutputValue on the way
        // out, so the getter may not return exactly what was passed to the setter.
        return formatOutputValue(initialValue);
    }

    public void setInitialValue(String initialValue) {
        String old = this.initialValue;
        // The formatted text is both stored and sent as the event's new value.
        this.initialValue = formatCodeValue(initialValue);
        firePropertyChangeWithCheck("Initial Value", old,
                this.initialValue);
    }

    public boolean isStaticVariable() {
        return staticVariable;
    }

    public void setStaticVariable(boolean staticVariable) {
        Boolean old = this.staticVariable;
        this.staticVariable = staticVariable;
        firePropertyChangeWithCheck("Static", old, staticVariable);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String old = this.type;
        this.type = type;
        firePropertyChangeWithCheck("Type", old, type);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            // Created on first request and cached in the inherited propertySource field. Other
            // adapter types go to Variable.
            if (propertySource == null) {
                propertySource = new PlainVariablePropertySource(
                        this);
            }
            return propertySource;
        } else {
            return super.getAdapter(adapter);
        }
    }

    public String getObjectTypeName() {
        return UiStrings.PLAIN_VARIABLE_TYPE_NAME;
    }

    public ITreeNode[] getTreeChildren() {
        return null;
    }

    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();

        if (parent != null) {
            // Assumes the parent is an AbstractContainerElement; any other parent type throws
            // ClassCastException. The tree parent is that container's plain variable group, not
            // the container itself. With no parent, the result is null.
            return ((AbstractContainerElement) parent).getPlainVariableGroup();
        }

        return null;
    }

    /**
     * Does nothing. 
     */
    public void setPublicFlag(boolean flag) {
    }

    public boolean isPublicFlag() {
        return false;
    }

    public boolean isSaveInSnapshot() {
        return saveInSnapshot;
    }

    public void setSaveInSnapshot(boolean saveInSnapshot) {
        Boolean old = this.saveInSnapshot;
        this.saveInSnapshot = saveInSnapshot;
        firePropertyChangeWithCheck("Save In Snapshot", old, saveInSnapshot);
    }

    public void setUseUnits(boolean b) {
        Boolean old = useUnits;
        useUnits = b;
        // UnitsStorage is told first, with the old and new flag but the same unit on both sides,
        // since only the flag changes here.
        UnitsStorage.updateUnitUsage(this, old, unit, b, unit);
        firePropertyChangeWithCheck("Use Units", old, useUnits);
    }

    public boolean isUseUnits() {
        return useUnits;
    }

    public void setUnit(String value) {
        String old = unit;
        unit = value;
        // Here the flag is the same on both sides and only the unit text differs. Example: with
        // useUnits true, changing "m" to "km" calls updateUnitUsage(this, true, "m", true, "km").
        UnitsStorage.updateUnitUsage(this, useUnits, old, useUnits, value);
        firePropertyChangeWithCheck("Unit", old, unit);
    }

    public String getUnit() {
        return unit;
    }
}
