/*
 * Root element of an action chart, which it models as a method: it holds the signature data
 * (arguments, return modifier and type, access, static flag, units) and its own box, 20 by 20 by
 * default. It keeps no list of its children; getChildren scans every action element of the owning
 * class and keeps those whose getTreeParent resolves to this chart. That means each child lookup
 * walks every element's previous chain. Its own tree parent is the class's action chart group, and
 * build exclusion comes from this chart's stored flag instead of a chart lookup.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.MethodArgument;
import com.xj.anylogic.objectmodel.elements.Property;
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
import com.xj.anylogic.objectmodel.elements.graphical.IMethod;
import com.xj.anylogic.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.action.ActionChartPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class ActionChart extends AbstractActionElement implements IUnitable, IMethod {

	@Clone
	@Property("Width")
	private double width = 20;

	@Clone
	@Property("Height")
	private double height = 20;

	/**
	 * May be null; getArguments then returns an empty list.
	 */
	@Clone
	private List<MethodArgument> arguments;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ACTION_OR_VALUE)
	@Property("ReturnModificator")
	private ReturnModificatorEnum returnModificator = ReturnModificatorEnum.VOID;

	/**
	 * Defaults to double; the editor is hidden while the return modifier is JUST_ACTION.
	 */
	@Clone
	@CodeField
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES)
	@Property("ReturnType")
	@Label(LabelsRepo.RETURN_TYPE)
	@TopAdjacement("ReturnModificator")
	@Hide(names = { "ReturnModificator" }, values = { HideDisableValue.JUST_ACTION })
	private String returnType = "double";

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.ACCESS_COMBO)
	@Label(LabelsRepo.ACCESS)
	@TopAdjacement("Static")
	@Property("Access Type")
	private AccessTypeEnum access = AccessTypeEnum.defaultAccess;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.STATIC)
	@TopAdjacement("Fill Color")
	@Property("Static")
	private boolean staticFunction = false;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.USE_UNITS)
	@TopAdjacement("Access Type")
	@Property("Use Units")
	private boolean useUnits;

	/**
	 * The unit editor is disabled while Use Units is false.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(value = WidgetType.SIMPLE_TEXT_EDITOR, verticalyCentered = true)
	@LeftAdjacement("Use Units")
	@Disable(names = "Use Units", values = HideDisableValue.BOOLEAN_FALSE)
	@Property("Unit")
	private String unit = "";

	public ActionChart() {
		super();
	}

	public ActionChart(final String name) {
		super(name);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		Collection<AbstractActionElement> children = getChildren();
		// The array is sized to the collection, so it has exactly as many entries as there are
		// children.
		return children.toArray(new AbstractActionElement[children.size()]);
	}

	private Collection<AbstractActionElement> getChildren() {
		// Assumes the parent is an ActiveObjectClass; otherwise the cast throws.
		ActiveObjectClass parent = (ActiveObjectClass) getParent();
		Collection<AbstractActionElement> children = new ArrayList<>();
		for (AbstractActionElement e : parent.getActionChartElements()) {
			// Identity comparison: elements whose previous chain reaches another chart, or no
			// chart at all, are left out.
			if (e.getTreeParent() == this) {
				children.add(e);
			}
		}
		return children;
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.ACTION_CHART_TYPE_NAME;
	}

	@Override
	public List<MethodArgument> getArguments() {
		if (arguments == null) {
			// A null argument list is reported as an empty immutable list, so callers never see
			// null.
			return Collections.emptyList();
		}
		// The returned list is a read-only view, so later changes to the stored list still show
		// through it.
		return Collections.unmodifiableList(arguments);
	}

	@Override
	public void setArguments(final List<MethodArgument> arguments) {
		final List<MethodArgument> old = this.arguments;
		this.arguments = arguments;
		// The event is named Parameters, and the list that was passed in is stored as is.
		firePropertyChangeWithCheck("Parameters", old, arguments);
	}

	@Override
	public ReturnModificatorEnum getReturnModificator() {
		return returnModificator;
	}

	@Override
	public void setReturnModificator(final ReturnModificatorEnum returnModificator) {
		final ReturnModificatorEnum old = this.returnModificator;
		this.returnModificator = returnModificator;
		firePropertyChangeWithCheck("ReturnModificator", old, this.returnModificator);
	}

	@Override
	public String getReturnType() {
		return returnType;
	}

	@Override
	public void setReturnType(final String returnType) {
		final String old = this.returnType;
		this.returnType = returnType;
		firePropertyChangeWithCheck("ReturnType", old, returnType);
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setWidth(double w) {
		final double old = this.width;
		this.width = w;
		firePropertyChangeWithCheck("Width", old, w);
	}

	@Override
	public void setHeight(double h) {
		final double old = this.height;
		this.height = h;
		firePropertyChangeWithCheck("Height", old, h);
	}

	public AccessTypeEnum getAccess() {
		return access;
	}

	public boolean isStaticFunction() {
		return staticFunction;
	}

	public void setAccess(final AccessTypeEnum access) {
		final AccessTypeEnum old = this.access;
		this.access = access;
		firePropertyChangeWithCheck("Access Type", old, this.access);
	}

	public void setStaticFunction(final boolean isStatic) {
		// The old value is boxed so that it can be passed to firePropertyChangeWithCheck as an
		// object.
		final Boolean old = this.staticFunction;
		this.staticFunction = isStatic;
		firePropertyChangeWithCheck("Static", old, this.staticFunction);
	}

	@Override
	public Object getAdapter(final Class adapter) {
		if (adapter == IPropertySource.class) {
			// The property source is created lazily on the first request and cached in the
			// inherited field for later calls.
			if (propertySource == null) {
				propertySource = new ActionChartPropertySource(this);
			}
			return propertySource;
		} else
			return super.getAdapter(adapter);
	}

	@Override
	public ITreeNode getTreeParent() {
		// The chart is the root of its own chain, so instead of walking previous links it sits
		// directly under the class's action chart group.
		return ((ActiveObjectClass) getParent()).getActionChartGroup();
	}

	public Collection<? extends Indicator> getChildIndicators() {
		Collection<Indicator> childIndicators = new ArrayList<>();
		// Indicators are collected from the direct tree children only, each one asked with
		// getIndicators(true).
		for (AbstractActionElement a : getChildren()) {
			childIndicators.addAll(a.getIndicators(true));
		}
		return childIndicators;
	}

	@Override
	public void setUseUnits(boolean useUnits) {
		final Boolean old = this.useUnits;
		this.useUnits = useUnits;
		firePropertyChangeWithCheck("Use Units", old, this.useUnits);
	}

	@Override
	public boolean isUseUnits() {
		return useUnits;
	}

	@Override
	public void setUnit(String unit) {
		final String old = this.unit;
		this.unit = unit;
		firePropertyChangeWithCheck("Unit", old, this.unit);
	}

	@Override
	public String getUnit() {
		return unit;
	}

	@Override
	public boolean isExcludeFromBuild() {
		// Answers from the inherited stored flag rather than the chart lookup in the base class;
		// this value is what child elements report when their lookup resolves to this chart.
		return isExcludeFromBuildBase();
	}
}
