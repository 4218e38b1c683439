/*
 * Model element for a table function, holding its interpolation method, out-of-range handling,
 * approximation order, point list, static and access settings and unit. The field annotations give
 * the property sheet its layout: section, widget, label, neighbouring property, and the values of
 * other properties that hide or disable an editor. Every setter stores the new value and then
 * passes the old and new values to firePropertyChangeWithCheck under a property name. getAdapter
 * lazily builds one TableFunctionPropertySource and reuses it. In the model tree the element is a
 * leaf placed under its container's functions group.
 */
package com.xj.anylogic.objectmodel.elements.graphical.tablefunction;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.TableFunctionValue;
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
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.tablefunction.TableFunctionPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class TableFunction extends AbstractGraphicalElement implements IUnitable {

	/**
	 * A new function interpolates linearly until changed.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.INTERPOLATION_METHOD_COMBO)
	@Label(LabelsRepo.INTERPOLATION_METHOD)
	@Property("Interpolation Method")
	private InterpolationMethodEnum interpolationMethod = InterpolationMethodEnum.LINEAR;

	/**
	 * Defaults to ERROR, the first of the five behaviours.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.OUT_OF_RANGE_BEHAVIOUR_COMBO)
	@Label(LabelsRepo.OUT_OF_RANGE_BEHAVIOUR)
	@TopAdjacement("Interpolation Method")
	@Property("Out Of Range Behaviour")
	private OutOfRangeBehaviourEnum outOfRangeBehaviour = OutOfRangeBehaviourEnum.ERROR;

	/**
	 * The names array repeats the same property once per entry in values; the listed values are
	 * ERROR, NEAREST, REPEATING and EXTRAPOLATE, which leaves CUSTOM as the only behaviour not
	 * listed.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, labelColumn = 2)
	@Hide(names = { "Out Of Range Behaviour", "Out Of Range Behaviour", "Out Of Range Behaviour",
			"Out Of Range Behaviour" }, values = { HideDisableValue.OUT_OF_RANGE_BEHAVIOUR_ERROR,
					HideDisableValue.OUT_OF_RANGE_BEHAVIOUR_NEAREST, HideDisableValue.OUT_OF_RANGE_BEHAVIOUR_REPEATING,
					HideDisableValue.OUT_OF_RANGE_BEHAVIOUR_EXTRAPOLATE })
	@Label(LabelsRepo.VALUE)
	@LeftAdjacement("Out Of Range Behaviour")
	@Property("Out Of Range Value")
	private Double outOfRangeCustomValue = new Double(0.0);

	/**
	 * Hide lists LINEAR, NONE, SPLINE and STEP, so APPROXIMATION is the only interpolation method
	 * not listed; the order starts at 1.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_INTEGER, labelColumn = 2)
	@LeftAdjacement("Interpolation Method")
	@Hide(names = { "Interpolation Method", "Interpolation Method", "Interpolation Method",
			"Interpolation Method" }, values = { HideDisableValue.INTERPOLATION_METHOD_LINEAR,
					HideDisableValue.INTERPOLATION_METHOD_NONE, HideDisableValue.INTERPOLATION_METHOD_SPLINE,
					HideDisableValue.INTERPOLATION_METHOD_STEP })
	@Label(LabelsRepo.ORDER)
	@Property("Approximation Order")
	private int approximationOrder = 1;

	/**
	 * Has no property annotations, so no editor is generated for it; getValues returns this live
	 * list, and edits made through it fire no change event.
	 */
	@Clone
	private List<TableFunctionValue> values = new ArrayList<TableFunctionValue>();

	/**
	 * New table functions are static by default.
	 */
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.STATIC)
	@Clone
	@Property("Static")
	private boolean staticFunction = true;

	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.ACCESS_COMBO)
	@Label(LabelsRepo.ACCESS)
	@TopAdjacement("Static")
	@Clone
	@Property("Access Type")
	private AccessTypeEnum access = AccessTypeEnum.publicAccess;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.USE_UNITS)
	@TopAdjacement("Access Type")
	@Property("Use Units")
	private boolean useUnits;

	/**
	 * Disabled while Use Units is false; an empty string means no unit is entered.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.UNIT_EDITOR)
	@Disable(names = { "Use Units" }, values = { HideDisableValue.BOOLEAN_FALSE })
	@LeftAdjacement("Use Units")
	@Property("Unit")
	private String unit = "";

	public TableFunction() {
		super();
	}

	public TableFunction(String name) {
		super(name);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.TABLE_FUNCTION;
	}

	/**
	 * No children: the function is a leaf in the model tree.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		AbstractModelElement parent = getParent();
		if (parent != null) {
			// The parent must be an AbstractContainerElement, or the cast throws
			// ClassCastException; without a parent the method returns null.
			return ((AbstractContainerElement) parent).getFunctionsGroup();
		}
		return null;
	}

	public InterpolationMethodEnum getInterpolationMethod() {
		return interpolationMethod;
	}

	public void setInterpolationMethod(InterpolationMethodEnum interpolationMethod) {
		InterpolationMethodEnum oldInterpolationMethod = this.interpolationMethod;
		this.interpolationMethod = interpolationMethod;
		// The event name equals the field's @Property string, and the same pattern holds for every
		// setter except setValues.
		firePropertyChangeWithCheck("Interpolation Method", oldInterpolationMethod, this.interpolationMethod);
	}

	public OutOfRangeBehaviourEnum getOutOfRangeBehaviour() {
		return outOfRangeBehaviour;
	}

	public void setOutOfRangeBehaviour(OutOfRangeBehaviourEnum outOfRangeBehaviour) {
		OutOfRangeBehaviourEnum oldOutOfRangeBehaviour = this.outOfRangeBehaviour;
		this.outOfRangeBehaviour = outOfRangeBehaviour;
		firePropertyChangeWithCheck("Out Of Range Behaviour", oldOutOfRangeBehaviour, this.outOfRangeBehaviour);
	}

	public Double getOutOfRangeCustomValue() {
		return outOfRangeCustomValue;
	}

	public void setOutOfRangeCustomValue(Double outOfRangeCustomValue) {
		Double oldOutOfRangeCustomValue = this.outOfRangeCustomValue;
		this.outOfRangeCustomValue = outOfRangeCustomValue;
		// A null Double is stored as given; nothing replaces it with the 0.0 default.
		firePropertyChangeWithCheck("Out Of Range Value", oldOutOfRangeCustomValue, this.outOfRangeCustomValue);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// Created on the first request and cached in the inherited propertySource field, so
			// later calls return the same object.
			if (propertySource == null) {
				propertySource = new TableFunctionPropertySource(this);
			}
			return propertySource;
		}
		// Adapter types other than IPropertySource are left to the superclass.
		return super.getAdapter(adapter);
	}

	public List<TableFunctionValue> getValues() {
		return this.values;
	}

	public void setValues(List<TableFunctionValue> values) {
		List<TableFunctionValue> oldValues = this.values;
		// Replaces the reference without copying, so the caller's list becomes this element's
		// list.
		this.values = values;
		// The name used here differs from the pattern of the other property names.
		firePropertyChangeWithCheck("Lookup Values changed", oldValues, values);
	}

	/**
	 * Ignored: nothing is stored, and isPublicFlag always reports false.
	 */
	@Override
	public void setPublicFlag(boolean publicFlag) {
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}

	public boolean isStaticFunction() {
		return staticFunction;
	}

	public void setStaticFunction(boolean staticFunction) {
		// Boxed to Boolean so the old and new values reach firePropertyChangeWithCheck as objects.
		Boolean oldStaticFunction = this.staticFunction;
		this.staticFunction = staticFunction;
		firePropertyChangeWithCheck("Static", oldStaticFunction, staticFunction);
	}

	public AccessTypeEnum getAccess() {
		return access;
	}

	public void setAccess(AccessTypeEnum access) {
		AccessTypeEnum oldAccess = this.access;
		this.access = access;
		firePropertyChangeWithCheck("Access Type", oldAccess, access);
	}

	public int getApproximationOrder() {
		return approximationOrder;
	}

	public void setApproximationOrder(int approximationOrder) {
		Integer oldApproximationOrder = this.approximationOrder;
		// No range check: zero or negative orders are stored as given.
		this.approximationOrder = approximationOrder;
		firePropertyChangeWithCheck("Approximation Order", oldApproximationOrder, approximationOrder);
	}

	@Override
	public void setUseUnits(boolean useUnits) {
		Boolean oldUseUnits = this.useUnits;
		this.useUnits = useUnits;
		firePropertyChangeWithCheck("Use Units", oldUseUnits, useUnits);
	}

	@Override
	public boolean isUseUnits() {
		return this.useUnits;
	}

	@Override
	public void setUnit(String unit) {
		String oldUnit = this.unit;
		this.unit = unit;
		firePropertyChangeWithCheck("Unit", oldUnit, unit);
	}

	@Override
	public String getUnit() {
		return this.unit;
	}
}
