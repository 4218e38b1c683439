/*
 * Holds the settings of a two-dimensional histogram chart element: a show-type choice and an
 * ordered list of ColoredExpression children. Setters and list changes fire property changes under
 * names beginning with "Histogram 2d", and the show-type event name matches the field's @Property
 * string. The generic model-element methods route to the same list operations as the public add
 * and remove methods, and getAdapter lazily creates and caches a Histogram2dPropertySource.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.Histogram2dPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Histogram2D extends AbstractChart {
	
	@Override
	public String getEngineShapeClassName() {
		return "Histogram2D";
	}

	public Histogram2D() {
	}

	public Histogram2D(String name) {
		super(name);
	}

	@Override
	public Object getAdapter(Class adapter) {
		// The property source is built once on the first request and reused afterwards; any other
		// adapter type goes to the superclass.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new Histogram2dPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.HISTOGRAM_2D_TYPE_NAME;
	}
	
	public ShowTypeEnum getShowType() {
		return showType;
	}

	public void setShowType(ShowTypeEnum showType) {
		// The old value is kept so the event reports the change; the event name must match the
		// @Property string on showType.
		ShowTypeEnum oldValue = this.showType;
		this.showType = showType;
		firePropertyChangeWithCheck("Histogram 2d Show Type", oldValue, showType);
	}
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.SHOW_TYPE_RADIO)
	@Property("Histogram 2d Show Type")
	private ShowTypeEnum showType = ShowTypeEnum.SHOW_ENVELOPES;

	/********* Expressions *********/
	@Clone
	private final List<ColoredExpression> histogramDataExpressions = new ArrayList<>();
	
	public List<ColoredExpression> getHistogramDataExpressions() {
		return Collections.unmodifiableList(histogramDataExpressions);
	}

	/**
	 * There is no duplicate check; the parent is set before the event fires.
	 */
	public void addHistogramDataExpression(ColoredExpression hde) {
		histogramDataExpressions.add(hde);
		hde.setParent(this);
		firePropertyChangeWithCheck("Histogram 2d Data Expression Added", null, hde);
	}

	/**
	 * pos may range from 0 to size inclusive; outside that range ArrayList throws before any
	 * parent change or event.
	 */
	public void addHistogramDataExpression(ColoredExpression hde, int pos) {
		histogramDataExpressions.add(pos, hde);
		hde.setParent(this);
		firePropertyChangeWithCheck("Histogram 2d Data Expression Added", null, hde);
	}

	public void insertHistogramDataExpression(ColoredExpression hde, int pos) {
		// Moves an existing member to an existing index. Example with [a, b, c]: insert(c, 0)
		// removes c, giving [a, b], then adds at 0, giving [c, a, b]. A pos equal to size is
		// rejected, so the add after the removal always has a valid index.
		if (pos > histogramDataExpressions.size() - 1 || pos < 0)
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		int oldIndex = histogramDataExpressions.indexOf(hde);
		if (oldIndex == -1)
			throw new IndexOutOfBoundsException("List does not contain the item!");

		histogramDataExpressions.remove(oldIndex);
		histogramDataExpressions.add(pos, hde);
		firePropertyChangeWithCheck("Histogram 2d Data Expression Inserted", hde, null);
	}
	
	public boolean removeHistogramDataExpression(ColoredExpression hde) {
		// Only the first equal entry is removed; the listener is detached and the event fired only
		// when the removal succeeded.
		boolean look = histogramDataExpressions.remove(hde);
		if (look) {
			hde.removePropertyChangeListener(this);
			firePropertyChangeWithCheck("Histogram 2d Data Expression Removed", hde, null);
		}
		return look;
	}
	
	public void removeHistogramDataExpression(int pos) {
		if (pos > histogramDataExpressions.size() - 1 || pos < 0)
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		// The element is read before removal so that it can still be detached as a listener and
		// reported in the event.
		Expression expr = histogramDataExpressions.get(pos);
		histogramDataExpressions.remove(pos);
		expr.removePropertyChangeListener(this);
		firePropertyChangeWithCheck("Histogram 2d Data Expression Removed", expr, null);
	}
	
	public int indexOf(ColoredExpression ce) {
		return histogramDataExpressions.indexOf(ce);
	}
	
	public ColoredExpression getHistogramDataExpression(int pos) {
		return histogramDataExpressions.get(pos);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement el) {
		return el instanceof ColoredExpression;
	}

	@Override
	public void addModelElement(AbstractModelElement abstractModelElement) {
		if (!acceptAsChild(abstractModelElement)) {
			throw new IllegalStateException(getClass().getSimpleName() + ".addModelElement: incorrect element" + abstractModelElement);
		}
		// Like addHistogramDataExpression, this sets the parent and fires an event.
		addHistogramDataExpression((ColoredExpression) abstractModelElement);
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		// Returns the modifiable backing list, unlike getHistogramDataExpressions.
		return histogramDataExpressions;
	}

	@Override
	public boolean removeModelElement(AbstractModelElement element) {
		// Elements that are not ColoredExpression are ignored and reported as false.
		if (element instanceof ColoredExpression) {
			return removeHistogramDataExpression((ColoredExpression) element);
		}
		return false;
	}
}
