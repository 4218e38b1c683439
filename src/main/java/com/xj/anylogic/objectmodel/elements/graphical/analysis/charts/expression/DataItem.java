/*
 * Chart data item: a ColoredExpression that has its own property-sheet source and type name.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression;

import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression.DataItemPropertySource;

import org.eclipse.ui.views.properties.IPropertySource;

public class DataItem extends ColoredExpression implements Cloneable{

	public DataItem() {
		super();
	}

	public DataItem(String title, String expression, Integer color) {
		// Passes null as the second expression, so expression2 holds null instead of the default
		// empty string.
		super(title, expression, null, color);
		this.title = title;
	}

	@Override
	public Object getAdapter(@SuppressWarnings(value = "rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			// Runs before the parent's check, so the cached source is a DataItemPropertySource.
			if (propertySource == null) {
				propertySource = new DataItemPropertySource(this);				
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	@Override
	public String getObjectTypeName() {
		return "Data Item";
	}
	
}
