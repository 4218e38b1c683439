/*
 * A model parameter with a type, a default value, a mode (modificator), an array flag, on-change
 * code, arguments, dimension references, units and a snapshot flag. The field annotations lay out
 * the property sheet, and their Hide, Disable and adjacency rules refer to other fields by the
 * same property names the setters pass to firePropertyChangeWithCheck, so those strings must stay
 * in sync. Each setter stores the value and then fires a change event. A ParameterEditor is
 * created with every parameter, and listeners added to the parameter are also registered on it.
 * Unit changes are reported to UnitsStorage before the event fires. A parameter is never public.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.UnitsStorage;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.ITypedParameter;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.MethodArgument;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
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
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.ParameterPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Parameter extends Variable implements ITypedParameter, IUnitable, IArrayVariable, Cloneable {

	/**
	 * Other fields refer to this value as "Modificator". ACTION hides Type, Array, OnChangeValue
	 * and Save In Snapshot and disables Use Units and Unit. DYNAMIC also hides OnChangeValue and
	 * Save In Snapshot.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.MODIFICATOR_RADIO)
	@Property("Modificator")
	private ModificatorEnum modificator = ModificatorEnum.STATIC;

	/**
	 * The type is greyed out while Array is true.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES)
	@Label(LabelsRepo.TYPE)
	@Hide(names="Modificator", values=HideDisableValue.MODIFICATOR_ACTION)
	@Disable(conditions=@Condition(propertyName="Array", values={HideDisableValue.BOOLEAN_TRUE}))
	@Property("Type")
	private String type = "double";
	
	/**
	 * Declares a dependency on Array and Modificator and carries a second label (DEFAULT_ACTION)
	 * alongside DEFAULT_VALUE.
	 */
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DEFAULT_VALUE_CODE_EDITOR)
	@Label(value=LabelsRepo.DEFAULT_VALUE, dualLabel=LabelsRepo.DEFAULT_ACTION)
	@TopAdjacement("Type")
	@Dependency({"Array", "Modificator"})
	@Property("Default Value")
	private String defaultValue = "";

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SYSTEM_DYNAMICS_ARRAY)
	@TopAdjacement("Default Value")
	@Hide(names="Modificator", values=HideDisableValue.MODIFICATOR_ACTION)
	@Property("Array")
	private boolean systemDynamicsArray = false;

	/**
	 * Hidden for both ACTION and DYNAMIC, so it is shown only when the mode is STATIC.
	 */
	@CodeField
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.ON_CHANGE)
	@TopAdjacement("Save In Snapshot")
	@Hide(names={"Modificator", "Modificator"}, values={HideDisableValue.MODIFICATOR_ACTION, HideDisableValue.MODIFICATOR_DYNAMIC})
	@Property("OnChangeValue")
	private String onChangeCode = "";
	
	/**
	 * May be null. getArguments turns null into an empty list.
	 */
	@Clone
	private List<MethodArgument> arguments;
	
	/**
	 * Final and created in the constructor, so every instance owns exactly one editor.
	 */
	@Clone
	@ComplexProperty
	private final ParameterEditor paramEditor;
	
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.SAVE_IN_SNAPSHOT_CHECKBOX)
	@Label(LabelsRepo.SAVE_IN_SNAPSHOT)
	@TopAdjacement("Use Units")
	@Hide(names={"Modificator", "Modificator"}, values={HideDisableValue.MODIFICATOR_ACTION, HideDisableValue.MODIFICATOR_DYNAMIC})
	@Property("Save In Snapshot")
	private boolean saveInSnapshot = true;

	/**
	 * Must never be null: the initializer supplies an empty list and setDimensionReferences
	 * rejects null.
	 */
	@Clone
	@Property("Dimension References")
	private List<DimensionReference> dimensionReferences = new ArrayList<>();
	
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.USE_UNITS)
	@TopAdjacement("Modificator")
	@Disable(names="Modificator", values=HideDisableValue.MODIFICATOR_ACTION)
	@Property("Use Units")
	private boolean useUnits;
	
	/**
	 * Editable only when the mode is not ACTION and Use Units is checked.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.UNIT_EDITOR)
	@LeftAdjacement("Use Units")
	@Disable(names={"Modificator", "Use Units"}, values={HideDisableValue.MODIFICATOR_ACTION, HideDisableValue.BOOLEAN_FALSE})
	@Property("Unit")
	private String unit = "";


	public Parameter() {
		super();
		// The editor is built after super() and must be assigned here because the field is final.
		// Parameter(String) chains through this(), so both constructors create it.
		paramEditor = new ParameterEditor(this);
	}

	public Parameter(String name) {
		this();
		setName(name);
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		super.addPropertyChangeListener(listener);
		// Registering the listener on the editor as well means the editor's own change events
		// reach the same listeners.
		paramEditor.addPropertyChangeListener(listener);
	}

	public boolean isSystemDynamicsArray() {
		return systemDynamicsArray;
	}

	public void setSystemDynamicsArray(boolean systemDynamicsArray) {
		Boolean oldArray = this.systemDynamicsArray;
		this.systemDynamicsArray = systemDynamicsArray;
		firePropertyChangeWithCheck("Array", oldArray, this.systemDynamicsArray);
	}

	public String getDefaultValue() {
		return formatOutputValue(defaultValue);
	}

	public void setDefaultValue(String defaultValue) {
		String oldDefaultValue = this.defaultValue;
		// The stored, code-formatted value is what goes into the event, and getDefaultValue
		// returns it through formatOutputValue.
		this.defaultValue = formatCodeValue(defaultValue);
		firePropertyChangeWithCheck("Default Value", oldDefaultValue, this.defaultValue);
	}

	public String getOnChangeCode() {
		return formatOutputValue(onChangeCode);
	}

	public void setOnChangeCode(String onChangeCode) {
		String oldOnChangeCode = this.onChangeCode;
		this.onChangeCode = formatCodeValue(onChangeCode);
		firePropertyChangeWithCheck("OnChangeValue", oldOnChangeCode, this.onChangeCode);
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		String oldType = this.type;
		this.type = type;
		firePropertyChangeWithCheck("Type", oldType, type);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// The property source is created on the first request and cached in propertySource.
			// Any other adapter type is resolved by the superclass.
			if (propertySource == null) {
				propertySource = new ParameterPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.PARAMETER_TYPE;
	}
	
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		AbstractModelElement parent = this.getParent(); 
		if (parent != null){
			// Any parent is treated as an ActiveObjectClass, and the parameter is placed under
			// that class's parameters group rather than directly under the class.
			return ((ActiveObjectClass)parent).getParametersGroup();
		}
		return null;		
	}

	public List<MethodArgument> getArguments() {
		// Returns a read-only view, so the list can only be replaced through setArguments, which
		// fires its event under the name "Parameters".
		if (arguments == null) return Collections.emptyList();
        return Collections.unmodifiableList(arguments);
    }
	
	public void setArguments(List<MethodArgument> arguments) {
		List oldValue = this.arguments;
		this.arguments = arguments;
		firePropertyChangeWithCheck("Parameters", oldValue, arguments);
	}
	
	/**
	 * 
	 * @return the parameter editor, attached to this parameter if it has no parent yet
	 */
	public ParameterEditor getParamEditor() {
		if (paramEditor.getParent() == null) {
			paramEditor.setParent(this);
		}
		return paramEditor;
	}

	@Override
	public void setPublicFlag(boolean publicFlag) {
		// parameters cannot be public
	}

	@Override
	public boolean isPublicFlag() {
		// Returns false no matter what was passed to setPublicFlag.
		return false;
	}

	public boolean isSaveInSnapshot() {
		return saveInSnapshot;
	}

	public void setSaveInSnapshot(boolean saveInSnapshot) {
		Boolean oldSaveInSnapshot = this.saveInSnapshot;
		this.saveInSnapshot = saveInSnapshot;
		firePropertyChangeWithCheck("Save In Snapshot", oldSaveInSnapshot, saveInSnapshot);
	}

	public List<Dimension> getDimensions() {
		// Skips unresolved references, so the result can be shorter than the reference list.
		// Example: three references with one unresolved give two dimensions.
		List<Dimension> dimensions = new ArrayList<>(dimensionReferences.size());
		for (DimensionReference reference: dimensionReferences) {
			if (reference.isResolved()) {
				dimensions.add((Dimension) reference.getClassElement());
			}	
		}
		return Collections.unmodifiableList(dimensions);
	}

	public void setDimensions(Collection<Dimension> dimensions) {
		// dimensions must be non-null. Each dimension is wrapped in a new reference, and the whole
		// list is replaced in one call, so one change event fires.
		List<DimensionReference> references = new ArrayList<>();
		for (Dimension dimension: dimensions) {
			references.add(new DimensionReference(dimension));
		}
		setDimensionReferences(references);
	}

	@Override
	public List<DimensionReference> getDimensionReferences() {
		// Returns the stored list itself, not a copy, so changes made through it fire no property
		// change.
		return dimensionReferences;
	}

	public void setDimensionReferences(List<DimensionReference> dimensionReferences) {
		List oldDimensionReferences = this.dimensionReferences;
		// The null check keeps the non-null invariant that getDimensions and
		// getDimensionReferences rely on.
		if (dimensionReferences == null) {
			throw new IllegalArgumentException("dimensionReferences must be not null");
		}
		this.dimensionReferences = dimensionReferences;
		firePropertyChange("Dimension References", oldDimensionReferences, this.dimensionReferences);
	}

	@Override
	public void setUseUnits(boolean useUnits) {
		Boolean oldUseUnits = this.useUnits;
		this.useUnits = useUnits;
		// UnitsStorage receives the old and new (useUnits, unit) pairs, with the unit unchanged
		// here. Example: turning units off with unit "m" passes (true, "m") then (false, "m").
		UnitsStorage.updateUnitUsage(this, oldUseUnits, unit, useUnits, unit);
		firePropertyChangeWithCheck("Use Units", oldUseUnits, useUnits);
	}

	@Override
	public boolean isUseUnits() {
		return useUnits;
	}

	@Override
	public void setUnit(String unit) {
		String oldUnit = this.unit;
		this.unit = unit;
		// Mirrors setUseUnits: the flag stays the same and only the unit string changes from the
		// old value to the new one.
		UnitsStorage.updateUnitUsage(this, useUnits, oldUnit, useUnits, unit);
		firePropertyChangeWithCheck("Unit", oldUnit, unit);
	}

	@Override
	public String getUnit() {
		return unit;
	}

	public ModificatorEnum getModificator() {
		return modificator;
	}

	public void setModificator(ModificatorEnum modificator) {
		ModificatorEnum oldModificator = this.modificator;
		this.modificator = modificator;
		firePropertyChangeWithCheck("Modificator", oldModificator, modificator);
	}
}
