/*
 * Property source for storage elements. "Fill Color" and "Aisle Below" are handled in the
 * custom-property hooks. Any other id falls through to AbstractMarkupPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;

public class StoragePropertySource extends AbstractMarkupPropertySource<Storage> {
	public StoragePropertySource(Storage elem) {
		super(elem);
	}

	@Override
	protected void setDefaultPropertyValues() {
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		// A fill material, when present, takes precedence, so the result is either a MaterialEnum
		// or the integer colour.
		if ("Fill Color".equals(id)) {
			return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
		}
		
		if ("Aisle Below".equals(id)) {
			return element.isAisleBelow();
		}
		
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean propertyHandled = false;
		// A MaterialEnum value sets the material. Any other value is cast to Integer, which throws
		// ClassCastException otherwise, and the material is cleared so later reads return the
		// colour again.
		if ("Fill Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setFillMaterial((MaterialEnum) value);
			} else {
				element.setFillColor((Integer) value);
				element.setFillMaterial(null);
			}
			propertyHandled = true;
		}
		
		if ("Aisle Below".equals(id)) {
			element.setAisleBelow((Boolean) value);
			propertyHandled = true;
		}
		
		// The superclass is asked only for ids not matched above, and its answer tells the caller
		// whether anything handled the id.
		if (!propertyHandled)
			propertyHandled = super.setCustomPropertyValue(id, value);

		return propertyHandled;
	}
}
