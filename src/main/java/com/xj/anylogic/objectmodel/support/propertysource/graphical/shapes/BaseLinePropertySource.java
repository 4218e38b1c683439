/*
 * Adds arrow-end sizes to the line-styled shape chain. "Begin Point Size" and "End Point Size" are
 * shown as strings and parsed back to integers on write. Other ids, including "Line Color", go to
 * AbstractLineStyledShapePropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.BaseLine;

public class BaseLinePropertySource<T extends BaseLine> extends AbstractLineStyledShapePropertySource<T> {

	public BaseLinePropertySource(T element) {
		super(element);
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("End Point Size".equals(id)) {
			// The int size is turned into text, so a size of 5 is returned as "5", the same form
			// the setter parses.
			return String.valueOf(element.getEndArrowSize());
		}
		
		if ("Begin Point Size".equals(id)) {
			return String.valueOf(element.getBeginArrowSize());
		}
		
		return super.getCustomPropertyValue(id);
	}
	
	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// Starts true and drops to false only when neither size id matches, so only those ids skip
		// the superclass.
		boolean propertyHandled = true;
		if ("End Point Size".equals(id)) {
			// The value must be a String, or a ClassCastException is thrown. Integer.parseInt
			// turns "5" into 5 and throws NumberFormatException for null or non-numeric text.
			element.setEndArrowSize(Integer.parseInt((String) value));
		} else if ("Begin Point Size".equals(id)) {
			element.setBeginArrowSize(Integer.parseInt((String) value));
		} else 
			propertyHandled = false;
		
		if (!propertyHandled)
			propertyHandled = super.setCustomPropertyValue(id, value);

		return propertyHandled;
	}

}
