/*
 * Holds the editable settings of a collection variable as plain values: the collection class name,
 * the element (or key) class, a value class for maps, initializer code, access, and the static and
 * snapshot flags. Each setter stores the new value, then fires a property change under the same
 * string as that field's @Property value, so listeners see the update. The field annotations lay
 * out the property sheet: section, widget, which property sits above which, and rules that hide or
 * disable fields based on Collection Class or Static. Placement in the tree goes through the
 * parent's collection group.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.CollectionVariablePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class CollectionVariable
extends Variable {
    /**
     * A fully qualified class name kept as text; a new variable uses the ArrayList default until
     * another class is picked from the collection combo.
     */
    @Clone
    @CodeField
    @Label(value=LabelsRepo.COLLECTION_CLASS)
    @Section(value=SectionName.GENERAL_SECTION)
    @Widget(value=WidgetType.COLLECTION_COMBO)
    @Property(value="Collection Class", custom=true)
    private String collectionClass = "java.util.ArrayList";
    /**
     * The element type name; its label has a second, key-class form, and the field is declared
     * dependent on Collection Class and placed directly beneath it.
     */
    @Clone
    @CodeField
    @Label(value=LabelsRepo.ELEMENTS_CLASS, dualLabel=LabelsRepo.KEY_ELEMENTS_CLASS)
    @Section(value=SectionName.GENERAL_SECTION)
    @Widget(value=WidgetType.COLLECTION_KEY_OR_ELEMENT_CLASS_COMBO)
    @TopAdjacement(value="Collection Class")
    @Dependency(value="Collection Class")
    @Property(value="Element Class")
    private String elementClass = "Object";
    /**
     * The type of map values; whether it is shown follows the MAP_VALUE rule evaluated against
     * Collection Class, and its widget offers standard types with autoboxing.
     */
    @Clone
    @CodeField
    @Label(value=LabelsRepo.VALUE_ELEMENT_CLASS)
    @Section(value=SectionName.GENERAL_SECTION)
    @Widget(value=WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
    @TopAdjacement(value="Element Class")
    @Hide(ruleConditions={@RuleCondition(propertyNames={"Collection Class"}, rules={RuleEnum.MAP_VALUE})})
    @Property(value="Value Element Class")
    private String valueElementClass = "String";
    @Clone
    @CodeField
    @Label(value=LabelsRepo.COLLECTION_INITIALIZER_CODE)
    @Section(value=SectionName.ADVANCED_SECTION)
    @Widget(value=WidgetType.ADD_TO_COLLECTION_EDITOR, dualWith="Colleciton Initializer Code")
    @Hide(ruleConditions={@RuleCondition(propertyNames={"Collection Class"}, rules={RuleEnum.COLLECTION_INITIALIZABLE})})
    @OneElementSelection
    @Property(value="Colleciton Initializer Code")
    private String initializerCode = "{}";
    /**
     * Defaults to public and sits below the initializer code, heading the chain Access Type, Save
     * In Snapshot, Static in the advanced section.
     */
    @Clone
    @Section(value=SectionName.ADVANCED_SECTION)
    @Label(value=LabelsRepo.ACCESS)
    @Widget(value=WidgetType.ACCESS_COMBO)
    @TopAdjacement(value="Colleciton Initializer Code")
    @Property(value="Access Type")
    private AccessTypeEnum accessType = AccessTypeEnum.publicAccess;
    @Clone
    @Section(value=SectionName.ADVANCED_SECTION)
    @Label(value=LabelsRepo.STATIC)
    @Widget(value=WidgetType.CHECKBOX)
    @TopAdjacement(value="Save In Snapshot")
    @Property(value="Static")
    private boolean staticVariable = false;
    /**
     * Defaults to true and is disabled in the sheet while Static is true.
     */
    @Clone
    @Section(value=SectionName.ADVANCED_SECTION)
    @Label(value=LabelsRepo.SAVE_IN_SNAPSHOT)
    @Widget(value=WidgetType.SAVE_IN_SNAPSHOT_CHECKBOX)
    @TopAdjacement(value="Access Type")
    @Disable(names={"Static"}, values={HideDisableValue.BOOLEAN_TRUE})
    @Property(value="Save In Snapshot")
    private boolean saveInSnapshot = true;

    public CollectionVariable(String name) {
        super(name);
    }

    public CollectionVariable() {
    }

    public AccessTypeEnum getAccessType() {
        return this.accessType;
    }

    public void setAccessType(AccessTypeEnum accessType) {
        AccessTypeEnum oldAccessType = this.accessType;
        this.accessType = accessType;
        this.firePropertyChangeWithCheck("Access Type", oldAccessType, accessType);
    }

    public String getCollectionClass() {
        return this.collectionClass;
    }

    public void setCollectionClass(String collectionClass) {
        String oldCollectionClass = this.collectionClass;
        this.collectionClass = collectionClass;
        this.firePropertyChange("Collection Class", oldCollectionClass, collectionClass);
    }

    public String getElementClass() {
        return this.elementClass;
    }

    public void setElementClass(String elementClass) {
        String oldElementClass = this.elementClass;
        this.elementClass = elementClass;
        this.firePropertyChange("Element Class", oldElementClass, elementClass);
    }

    public String getValueElementClass() {
        return this.valueElementClass;
    }

    public void setValueElementClass(String valueElementClass) {
        String oldValueElementClass = this.valueElementClass;
        this.valueElementClass = valueElementClass;
        this.firePropertyChange("Value Element Class", oldValueElementClass, valueElementClass);
    }

    public String getInitializerCode() {
        // Returns the stored code passed through formatOutputValue, so the result may differ from
        // the raw field.
        return this.formatOutputValue(this.initializerCode);
    }

    public void setInitializerCode(String code) {
        String oldInitializerCode = this.initializerCode;
        // The code is normalized by formatCodeValue before it is stored, and the event carries the
        // normalized text rather than the argument.
        this.initializerCode = this.formatCodeValue(code);
        this.firePropertyChangeWithCheck("Colleciton Initializer Code", oldInitializerCode, this.initializerCode);
    }

    public boolean isStaticVariable() {
        return this.staticVariable;
    }

    public void setStaticVariable(boolean staticVariable) {
        // The old value is boxed so the event carries Boolean objects for both the old and the new
        // value.
        Boolean previous = this.staticVariable;
        this.staticVariable = staticVariable;
        this.firePropertyChange("Static", previous, Boolean.valueOf(staticVariable));
    }

    @Override
    public Object getAdapter(Class adapter) {
        // The property source is created on first request and cached in propertySource, so later
        // calls return the same instance; other adapter types go to the superclass.
        if (adapter == IPropertySource.class) {
            if (this.propertySource == null) {
                this.propertySource = new CollectionVariablePropertySource(this);
            }
            return this.propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.COLLECTION_VARIABLE;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // A collection variable has no tree children; this returns null rather than an empty
        // array.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = this.getParent();
        if (parent != null) {
            // Listed under the parent's collection group; the cast throws ClassCastException if
            // the parent is not an AbstractContainerElement, and null is returned when there is no
            // parent.
            return ((AbstractContainerElement)parent).getCollectionGroup();
        }
        return null;
    }

    /**
     * The public flag does not apply here: the setter discards its value and the getter always
     * reports false.
     */
    @Override
    public void setPublicFlag(boolean b) {
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    public boolean isSaveInSnapshot() {
        return this.saveInSnapshot;
    }

    public void setSaveInSnapshot(boolean saveInSnapshot) {
        Boolean previous = this.saveInSnapshot;
        this.saveInSnapshot = saveInSnapshot;
        this.firePropertyChangeWithCheck("Save In Snapshot", previous, saveInSnapshot);
    }
}
