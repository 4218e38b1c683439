/*
 * Property source for graphical elements that registers "Show label" and "Show At Runtime" with a
 * default of true, so isPropertySet reports them as set only when they differ from true; reads and
 * writes pass straight to the base.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;

public class AbstractGraphicalElementPropertySource<T extends AbstractGraphicalElement> extends AbstractModelElementPropertySource<T> {

	public AbstractGraphicalElementPropertySource(T element) {
		super(element);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// Runs from the base constructor; calling super first keeps the base defaults.
		super.setDefaultPropertyValues();

		defaultPropertyValues.put("Show label", true);
		defaultPropertyValues.put("Show At Runtime", true);
	}

	@Override
	protected Object getCustomPropertyValue(String id)
	{
		Object result = super.getCustomPropertyValue(id);
		return result;
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value)
	{
		boolean processed = false;
		if (!processed)
		{
			processed = super.setCustomPropertyValue(id, value);
		}
		return processed;
	}
}
