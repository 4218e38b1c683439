/*
 * Holds the editable settings of a histogram chart element: three display checkboxes (PDF, CDF,
 * mean), a Bars part, and an ordered list of HistogramExpression children. Each setter and each
 * list change fires a property change, and the event name for each flag is the same string as the
 * flag's @Property annotation. The generic model-element methods (acceptAsChild, addModelElement,
 * removeModelElement, getChildren) lead to the same list operations, so a child added either way
 * gets this chart as parent and produces an event.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.Bars;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.HistogramPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Histogram extends AbstractChart implements IBars {

	/**
	 * Both constructors turn auto update off, whereas Histogram2D's constructors leave the
	 * inherited setting alone.
	 */
	public Histogram() {
		setAutoUpdate(false);
	}

	public Histogram(String name) {
		super(name);
		setAutoUpdate(false);
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Creates the HistogramPropertySource on the first request and caches it in the inherited
		// propertySource field; any other adapter type is passed to the superclass.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new HistogramPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.HISTOGRAM_TYPE_NAME;
	}

	@Override
	public Bars getBars() {
		return bars;
	}

	public boolean isShowPDF() {
		return showPDF;
	}

	public void setShowPDF(boolean showPDF) {
		// The old value is captured before assignment so the event carries both values; the event
		// name must stay equal to the @Property string on showPDF, which the CDF checkbox's
		// @LeftAdjacement also refers to.
		Boolean oldValue = this.showPDF;
		this.showPDF = showPDF;
		firePropertyChangeWithCheck("Histogram Show PDF Type", oldValue, showPDF);
	}

	public boolean isShowCDF() {
		return showCDF;
	}

	public void setShowCDF(boolean showCDF) {
		Boolean oldValue = this.showCDF;
		this.showCDF = showCDF;
		firePropertyChangeWithCheck("Histogram Show CDF Type", oldValue, showCDF);
	}

	public boolean isShowMean() {
		return showMean;
	}

	public void setShowMean(boolean showMean) {
		Boolean oldValue = this.showMean;
		this.showMean = showMean;
		firePropertyChangeWithCheck("Histogram Show Mean Type", oldValue, showMean);
	}

	public List<HistogramExpression> getHistogramDataExpressions() {
		// Callers get a read-only view here, while getChildren returns the modifiable list itself.
		return Collections.unmodifiableList(histogramDataExpressions);
	}

	public void addHistogramDataExpression(HistogramExpression hde) {
		// There is no duplicate check, so the same expression can be added twice; the parent is
		// set before the event fires.
		histogramDataExpressions.add(hde);
		hde.setParent(this);
		firePropertyChangeWithCheck("Histogram Data Expression Added", null, hde);
	}

	public void addHistogramDataExpression(HistogramExpression hde, int pos) {
		// pos may range from 0 to size inclusive, and size appends; outside that range ArrayList
		// throws before the parent is set or any event fires.
		histogramDataExpressions.add(pos, hde);
		hde.setParent(this);
		firePropertyChangeWithCheck("Histogram Data Expression Added", null, hde);
	}

	public void insertHistogramDataExpression(HistogramExpression hde, int pos) {
		// Moves an expression that is already in the list to an existing index. Example with [a,
		// b, c]: insert(a, 2) removes a, giving [b, c], then adds at 2, giving [b, c, a]. A pos
		// equal to size is rejected here, unlike in the add overload, so the removal always leaves
		// room for the add.
		if (pos > histogramDataExpressions.size() - 1 || pos < 0)
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		int oldIndex = histogramDataExpressions.indexOf(hde);
		if (oldIndex == -1)
			throw new IndexOutOfBoundsException("List does not contain the item!");

		histogramDataExpressions.remove(oldIndex);
		histogramDataExpressions.add(pos, hde);
		firePropertyChangeWithCheck("Histogram Data Expression Inserted", hde, null);
	}

	public HistogramExpression getHistogramDataExpression(int pos) {
		return histogramDataExpressions.get(pos);
	}

	public int indexOf(HistogramExpression hde) {
		return histogramDataExpressions.indexOf(hde);
	}

	public boolean removeHistogramDataExpression(HistogramExpression hde) {
		// List.remove(Object) drops only the first equal entry; the parent, the listener and the
		// event are touched only when something was removed, and false is returned otherwise.
		boolean look = histogramDataExpressions.remove(hde);
		if (look) {
			hde.setParent(null);
			hde.removePropertyChangeListener(this);
			firePropertyChangeWithCheck("Histogram Data Expression Removed", hde, null);
		}
		return look;
	}

	public void removeHistogramDataExpression(int pos) {
		if (pos > histogramDataExpressions.size() - 1 || pos < 0)
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		// The expression is read before removal so that it can be detached as a listener and
		// reported in the event.
		Expression expr = histogramDataExpressions.get(pos);
		expr.removePropertyChangeListener(this);
		histogramDataExpressions.remove(pos).setParent(null);
		firePropertyChangeWithCheck("Histogram Data Expression Removed", expr, null);
	}

	@Override
	public String getEngineShapeClassName() {
		return "Histogram";
	}

	@Override
	public Object clone() {
		try {
			Histogram clone = (Histogram) super.clone();
			// Copies the Bars settings field by field from this chart's Bars into the clone's
			// Bars. If reflective access fails, the error is logged and null is returned, so
			// callers must handle null.
			CloneSupport.cloneFields(getBars(), clone.getBars());
			return clone;
		} catch (IllegalAccessException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return null;
	}
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SHOW_PDF)
	@Property("Histogram Show PDF Type")
	private boolean showPDF = true;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SHOW_CDF)
	@LeftAdjacement("Histogram Show PDF Type")
	@Property("Histogram Show CDF Type")
	private boolean showCDF = false;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SHOW_MEAN)
	@LeftAdjacement("Histogram Show CDF Type")
	@Property("Histogram Show Mean Type")
	private boolean showMean = false;

	/**
	 * The field is final and created with this chart as its owner; clone copies its fields into
	 * the clone's Bars rather than replacing the object.
	 */
	@ComplexProperty
	private final Bars bars = new Bars(this);

	/********* Expressions *********/
	@Clone
	private final List<HistogramExpression> histogramDataExpressions = new ArrayList<>();
	
	@Override
	public boolean acceptAsChild(AbstractModelElement el) {
		return el instanceof HistogramExpression;
	}

	@Override
	public void addModelElement(AbstractModelElement el) {
		// Other element types are rejected. Like addHistogramDataExpression, this sets the parent
		// and fires an event.
		if (!acceptAsChild(el)) {
			throw new IllegalStateException(getClass().getSimpleName() + ".addModelElement: incorrect element" + el);
		}
		addHistogramDataExpression((HistogramExpression) el);
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		return histogramDataExpressions;
	}

	@Override
	public boolean removeModelElement(AbstractModelElement el) {
		// An element of any other type is ignored and reported as false rather than throwing,
		// unlike in addModelElement.
		if (el instanceof HistogramExpression) {
			return removeHistogramDataExpression((HistogramExpression) el);
		}
		return false;
	}
}
