/*
 * Models a time color chart element that keeps an ordered list of colored condition expressions
 * and a Bars part set to point right. The chart is the parent of each expression while it is in
 * the list. Adding sets that parent. Removing clears it and detaches this chart as a property
 * change listener. Each change fires an event under a fixed name. The list is handed out
 * read-only, comes before inherited children in getChildren, and is walked after the superclass
 * during search visits.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.Bars;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.DirectionEnum;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.TimeColorChartPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class TimeColorChart extends AbstractTimeChart {

	/**
	 * The list order is the order used by the index methods, getChildren and search visits.
	 */
	@Clone
	private final List<ColoredExpression> colorConditionExpressions = new ArrayList<>();
	
	@ComplexProperty
	private final Bars bars = new Bars(this, DirectionEnum.RIGHT);

	public TimeColorChart() {
		super();
	}

	public TimeColorChart(String name) {
		super(name);
	}

	/**
	 * Builds the TimeColorChartPropertySource once and caches it in the inherited field; other
	 * adapter types go to the superclass.
	 */
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new TimeColorChartPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.TIME_COLOR_CHART_TYPE_NAME;
	}
	
	public List<ColoredExpression> getColorConditionExpressions() {
		// An unmodifiable view: callers see later changes but must use the add, insert and remove
		// methods to change the list.
		return Collections.unmodifiableList(colorConditionExpressions);
	}
	
	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		// Condition expressions are copied in first, so they come ahead of the inherited children.
		Collection<AbstractModelElement> children = new ArrayList<AbstractModelElement>(colorConditionExpressions);
		children.addAll(super.getChildren());
		return children;	
	}
	
	public void addColorConditionExpression(ColoredExpression coloredExpression) {
		colorConditionExpressions.add(coloredExpression);
		coloredExpression.setParent(this);
		firePropertyChangeWithCheck(
				"Colored Condition Expression Added", null, coloredExpression);
	}
	
	public void addColorConditionExpression(ColoredExpression coloredExpression, 
			int index) {
		// Index may be 0 up to the list size; outside that, List.add throws before the parent is
		// set or any event is fired.
		colorConditionExpressions.add(index, coloredExpression);
		coloredExpression.setParent(this);
		firePropertyChangeWithCheck(
				"Colored Condition Expression Added", null, coloredExpression);
	}
	
	// Moves the element into other position
	public void insertColorConditionExpression(ColoredExpression coloredExpression, 
			int index) {
		// The index must be a current position, from 0 to size minus 1, and the expression must
		// already be in the list. Example: moving A in [A, B, C] to index 2 removes it, giving [B,
		// C], then adds it at 2, giving [B, C, A]. The parent stays as it was, and the event
		// passes the expression as the old value and null as the new one.
		if(index > colorConditionExpressions.size() - 1 || index < 0) 
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		
		int previousElementIndex = -1;
		if((previousElementIndex = colorConditionExpressions.indexOf(coloredExpression)) == -1) 
			throw new IndexOutOfBoundsException("List does not contain the item!");
		
		colorConditionExpressions.remove(previousElementIndex); 
		colorConditionExpressions.add(index, coloredExpression);
		firePropertyChangeWithCheck(
				"Colored Condition Expression Inserted", coloredExpression, 
				null);
	}
	
	public void removeColorConditionExpression(ColoredExpression coloredExpression) {
		// The result of remove is not checked, so the parent is cleared and the listener removed
		// even when the expression was not in the list.
		colorConditionExpressions.remove(coloredExpression);
		coloredExpression.setParent(null);
		coloredExpression.removePropertyChangeListener(this);
		firePropertyChangeWithCheck(
				"Colored Condition Expression Removed", coloredExpression, null);
	}
	
	public void removeColorConditionExpression(int index) {
		if(index > colorConditionExpressions.size() - 1 || index < 0) 
			throw new IndexOutOfBoundsException("Item index out of bounds!");
			
		// Fetched before removal so its parent and listener can still be cleared after it leaves
		// the list.
		Expression itemToRemove = colorConditionExpressions.get(index);
		colorConditionExpressions.remove(index);
		itemToRemove.setParent(null);
		itemToRemove.removePropertyChangeListener(this);
		firePropertyChangeWithCheck(
				"Colored Condition Expression Removed", itemToRemove, null);
	}
	
	public int indexOfColorConditionExpression(ColoredExpression coloredExpression) {
		return colorConditionExpressions.indexOf(coloredExpression);
	}
	
	public ColoredExpression getColorConditionExpression(int index) {
		return colorConditionExpressions.get(index);
	}
		
	public Bars getBars() {
		return bars;
	}
	
	@Override
	public String getEngineShapeClassName() {
		return "TimeColorChart";
	}
	
	@Override
	public Object clone() {
		// Copies the Bars fields into the clone's Bars after the superclass clone; on
		// IllegalAccessException it logs and returns null.
		try {
			TimeColorChart clone = (TimeColorChart) super.clone();
			CloneSupport.cloneFields(getBars(), clone.getBars());
			return clone;
		} catch (IllegalAccessException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			return null;
		}
	}
	
	@Override
	public void accept(ISearchVisitor visitor, boolean includeAssociatedElements) {
		// The visitor sees the chart's inherited content first, then each condition expression in
		// list order.
		super.accept(visitor, includeAssociatedElements);
		for (AbstractModelElement expression : colorConditionExpressions) {
			expression.accept(visitor, includeAssociatedElements);
		}
	}
}
