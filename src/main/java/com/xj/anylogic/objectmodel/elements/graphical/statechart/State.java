/*
 * A statechart state with a size, an optional fill color, entry and exit action code, and a list
 * of child elements that makes it composite when not empty. The child add and remove methods keep
 * each child's parent link in step with the list and announce the change, while outside code sees
 * only read-only or filtered views of the list. Every setter saves the old value and fires a
 * property change named as in the matching @Property annotation.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts.StatePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.ui.views.properties.IPropertySource;

public class State extends BaseState implements IResizable {
	
	// Appearance. Size
	@Clone	
	@Property(value = "Width")
	private double width = 100;
	/**
	 * A new state is 100 wide and 30 high; setWidth and setHeight accept any double without a
	 * range check.
	 */
	@Clone
	@Property(value = "Height")
	private double height = 30;
	
	// Functionality properties
	
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Fill Color")
	@Label(LabelsRepo.ENTRY_ACTION)
	@Property(value = "Entry Action Code")
	private String entryAction = "";
	
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Entry Action Code")
	@Label(LabelsRepo.EXIT_ACTION)
	@Property(value = "Exit Action Code")
	private String exitAction = "";	
	
	/**
	 * Changed only through the child methods below, which also set or clear each element's parent
	 * state.
	 */
	private ArrayList<AbstractStateChartElement> childElements = new ArrayList<AbstractStateChartElement>(); // only for composite states

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
	@Label(LabelsRepo.FILL_COLOR)
	@Property(value = "Fill Color")
	protected Integer fillColor = null;
	
	
	public State() {
	}
	
	public State(String name) {
		super(name);
	}

	
	@Override
	public String getObjectTypeName() {
		return UiStrings.STATE;
	}

	public String getEntryAction() {
		return formatOutputValue(entryAction);
	}

	public void setEntryAction(String code) {
		String old = this.entryAction;
		this.entryAction = formatCodeValue(code);
		firePropertyChangeWithCheck("Entry Action Code", old, this.entryAction);
	}


	public String getExitAction() {
		return formatOutputValue(exitAction);
	}

	public void setExitAction(String code) {
		String old = this.exitAction;
		this.exitAction = formatCodeValue(code);
		firePropertyChangeWithCheck("Exit Action Code", old, this.exitAction);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		if(adapter == IPropertySource.class) {
			// Built on the first request and reused afterwards.
			if(propertySource == null) {
				propertySource = new StatePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	@Override
	public boolean isShowAtRuntime() {
		// composite state shows at runtime if the entry point does it
		Statechart statechart = getStatechart();
		if(statechart != null) {
			EntryPoint entryPoint = statechart.getEntryPoint();
			if(entryPoint != null) {
				return entryPoint.isShowAtRuntime();
			} 
		} 
		return super.isShowAtRuntime();
	}
	
	public void addChildElement(AbstractStateChartElement el) {
		// Duplicates are not checked, so adding the same element twice lists it twice; the
		// element's parent is set to this state after it is added.
		childElements.add(el);
		el.setParentState(this);
		firePropertyChange("Add Child Element", null, el); // NON-NLS
	}
	
	public void removeChildElement(AbstractStateChartElement el) {
		// An element not in the list throws, leaving its parent link untouched and firing no
		// event.
		if(childElements.remove(el)) {
			el.setParentState(null);
			firePropertyChange("Remove Child Element", el, null); // NON-NLS
		} else {
			throw new IllegalArgumentException("Failed to remove child element from composite State." + 
					"Element not found.");
		}
	}
	
	public void removeAllChildElements() {
		// Parent links are cleared before the list is emptied; the single event carries null for
		// both values, even when the list was already empty.
		for(AbstractStateChartElement el : childElements) {
			el.setParentState(null);
		}
		childElements.clear();
		firePropertyChange("Remove Child Element", null, null);
	}
	
	public Collection<AbstractStateChartElement> getChildElements() {
		// Read-only view, so callers must use the add and remove methods to change children.
		return Collections.unmodifiableCollection(childElements);
	}
	
	public Collection<State> getChildStates() {
		// An anonymous subclass with an empty body, so the State type argument stays in the class
		// signature at runtime.
		return new FilteredCollection<State>(childElements) {};
	}
	
	// === Implementation of IResizable =======================================
	
	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setWidth(double value) {
		double old = this.width;
		this.width = value;
		firePropertyChangeWithCheck("Width", old, value);
	}

	@Override
	public void setHeight(double value) {
		double old = this.height;
		this.height = value;
		firePropertyChangeWithCheck("Height", old, value);
	}
	
	// === Fill Color definition =======================================
	
	public Integer getFillColor() {
		return fillColor;
	}

	public void setFillColor(Integer fillColor) {
		Integer old = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChangeWithCheck("Fill Color", old, this.fillColor);
	}
}
