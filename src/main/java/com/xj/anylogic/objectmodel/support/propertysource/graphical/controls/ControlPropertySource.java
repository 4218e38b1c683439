package com.xj.anylogic.objectmodel.support.propertysource.graphical.controls;

import com.xj.anylogic.objectmodel.elements.graphical.controls.Control;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

/**
 * Property source for the control object model elements.
 * 
 * @param <T>
 *            the class of the control represented in the properties view.
 */
public abstract class ControlPropertySource<T extends Control> extends AbstractGraphicalElementPropertySource<T> {

	/**
	 * Creates new property source for the given control object model element.
	 * 
	 * @param control
	 *            Control object model element to be represented in the properties view by this property source.
	 */
	public ControlPropertySource(T control) {
		super(control);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
	  return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean valueSet = false;

		if (!valueSet) {
			valueSet = super.setCustomPropertyValue(id, value);
		}
		return valueSet;
	}

	/**
	 * Search visits the fill color code after whatever the superclass visits.
	 */
	public void accept(ISearchVisitor visitor, boolean includeRefs) {
		super.accept(visitor, includeRefs);
		accept(visitor, "Fill Color Code");
	}

}
