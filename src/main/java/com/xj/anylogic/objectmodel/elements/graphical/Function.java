/*
 * The model element for a user-written method, holding access, static flag, custom modifiers,
 * return kind and type, body, argument list and units. Each setter stores its value and fires a
 * property change under the same name as its @Property annotation. The editor layout rules key on
 * those names, for example to hide the return type or disable the unit. In the element tree it
 * sits under its container's functions group and has no children. A FunctionPropertySource is
 * built on first request and cached.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.MethodArgument;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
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
import com.xj.anylogic.objectmodel.support.propertysource.FunctionPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Function extends AbstractGraphicalElement implements IUnitable, IMethod
{
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.ACCESS_COMBO)
	@TopAdjacement("Static")
	@Label(LabelsRepo.ACCESS)
	@Property(value = "Access Type")
	private AccessTypeEnum access = AccessTypeEnum.defaultAccess;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.STATIC)
	@Property(value = "Static")
	private boolean staticFunction = false;

	@CodeField
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.CUSTOM_MODIFIER_CODE)
	@TopAdjacement("Use Units")
	@Hide(ruleConditions = { @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE) })
	@Property(value = "Custom Modifier Code")
	private String customModifierCode = "";

	/**
	 * Starts as VOID. The returnType editor below is hidden under the FUNCTION_VOID_RETURN_VALUE
	 * rule that watches this property.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ACTION_OR_VALUE)
	@Property(value = "ReturnModificator")
	private ReturnModificatorEnum returnModificator = ReturnModificatorEnum.VOID;

	/**
	 * Defaults to "double". setReturnType stores the text unchanged, without the formatCodeValue
	 * step that the other code fields use.
	 */
	@Clone
	@CodeField
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES)
	@TopAdjacement("ReturnModificator")
	@Hide(names = "ReturnModificator", 
			values = HideDisableValue.FUNCTION_VOID_RETURN_VALUE)
	@Label(LabelsRepo.TYPE_WITH_COLON)
	@Property(value = "ReturnType")
	private String returnType = "double";

	@CodeField
	@Clone
	@Section(SectionName.BODY_SECTION)
	@Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED_3_LINES)
	@Property(value = "Body")
	private String body = "";

	/**
	 * May be null. getArguments then returns an empty list, and otherwise a read-only view of this
	 * list. setArguments keeps the caller's list object itself, so later changes the caller makes
	 * to that list show through here.
	 */
	@Clone
	@Section(SectionName.ARGUMENTS_SECTION)
	@Widget(WidgetType.ARGUMENTS_TABLE)
	@OneElementSelection
	@Property(value = "Parameters", custom = true)
	private List<MethodArgument> arguments; // use getArguments() instead!

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@TopAdjacement("Access Type")
	@Label(LabelsRepo.USE_UNITS)
	@Property(value = "Use Units")
	private boolean useUnits;

	/**
	 * Editable only while Use Units is true; the Disable rule greys it out when that flag is
	 * false.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.UNIT_EDITOR)
	@LeftAdjacement("Use Units")
	@Disable(names = "Use Units", values = HideDisableValue.BOOLEAN_FALSE)
	@Property(value = "Unit")
	private String unit = "";

	public Function() {
		
	}

	/**
	 * Delegates to the no-argument constructor and then names the element through setName, which
	 * is inherited.
	 */
	public Function(String name) {
		this();
		setName(name);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.FUNCTION;
	}

	public AccessTypeEnum getAccess() {
		return access;
	}

	public void setAccess(AccessTypeEnum access) {
		Object oldAccess = this.access;
		this.access = access;
		firePropertyChangeWithCheck("Access Type", oldAccess, access);
	}

	public String getCustomModifierCode() {
		return formatOutputValue(customModifierCode);
	}

	public void setCustomModifierCode(String customModifierCode) {
		Object oldValue = this.customModifierCode;
		this.customModifierCode = formatCodeValue(customModifierCode);
		firePropertyChangeWithCheck("Custom Modifier Code", oldValue, this.customModifierCode);
	}

	/**
	 * Returns the stored body directly, without the formatOutputValue step that
	 * getCustomModifierCode applies.
	 */
	public String getBody() {
		return body;
	}

	public void setBody(String code) {
		Object oldValue = this.body;
		this.body = formatCodeValue(code);
		firePropertyChangeWithCheck("Body", oldValue, this.body);
	}

	@Override
	public List<MethodArgument> getArguments() {
		// Returns a read-only view, so a caller must call setArguments with a new list to change
		// the parameters.
		if (arguments != null) return Collections.unmodifiableList(arguments);
		else return Collections.emptyList();
	}
	
	@Override
	public void setArguments(List<MethodArgument> arguments) {
		List<MethodArgument> oldValue = this.arguments;
		this.arguments = arguments;
		firePropertyChangeWithCheck("Parameters", oldValue, arguments);
	}

	@Override
	public ReturnModificatorEnum getReturnModificator() {
		return returnModificator;
	}

	@Override
	public void setReturnModificator(ReturnModificatorEnum returnModificator) {
		ReturnModificatorEnum oldValue = this.returnModificator;
		this.returnModificator = returnModificator;
		firePropertyChangeWithCheck("ReturnModificator", oldValue,
				this.returnModificator);
	}

	@Override
	public String getReturnType() {
		return returnType;
	}

	@Override
	public void setReturnType(String returnType) {
		String oldValue = this.returnType;
		this.returnType = returnType;
		firePropertyChangeWithCheck("ReturnType", oldValue, returnType);
	}

	public boolean isStaticFunction() {
		return staticFunction;
	}

	public void setStaticFunction(boolean staticFunction) {
		// The old value is boxed so it can be passed to firePropertyChangeWithCheck as an Object.
		Object oldValue = this.staticFunction;
		this.staticFunction = staticFunction;
		firePropertyChangeWithCheck("Static", oldValue, staticFunction);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new FunctionPropertySource(this);
			}
			return propertySource;
		} else {
			return super.getAdapter(adapter);
		}
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// Assumes any parent is an AbstractContainerElement; a parent of another type makes the
		// cast throw ClassCastException.
		AbstractModelElement parent = getParent();
		if (parent != null) {
			return ((AbstractContainerElement) parent).getFunctionsGroup();
		} else {
			return null;
		}
	}
	
	/**
	 * Ignores its argument, and isPublicFlag always returns false.
	 */
	@Override
	public void setPublicFlag(boolean publicFlag) {
	}
	
	@Override
	public boolean isPublicFlag() {
		return false;
	}

	@Override
	public void setUseUnits(boolean useUnits) {
		// Flipping this flag enables or disables the Unit editor through its Disable rule.
		Object oldValue = this.useUnits;
		this.useUnits = useUnits;
		firePropertyChangeWithCheck("Use Units", oldValue, useUnits);
		
	}

	@Override
	public boolean isUseUnits() {
		return useUnits;
	}

	@Override
	public void setUnit(String unit) {
		Object oldValue = this.unit;
		this.unit = unit;
		firePropertyChangeWithCheck("Unit", oldValue, unit);
	}

	@Override
	public String getUnit() {
		return unit;
	}
}
