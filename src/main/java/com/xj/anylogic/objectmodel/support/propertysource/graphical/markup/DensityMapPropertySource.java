/*
 * Gives density map elements a property source whose descriptor list, reads and writes all go
 * straight to AbstractMarkupPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.DensityMap;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DensityMapPropertySource extends AbstractMarkupPropertySource<DensityMap> {

	public DensityMapPropertySource(DensityMap object) {
		super(object);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return super.getPropertyDescriptors();
	}
	
	/**
	 * This method is empty and has no super call, so no defaults are put for this element.
	 */
	@Override
	protected void setDefaultPropertyValues() {
	}
	
	@Override
	public Object getPropertyValue(String id) {
		return super.getPropertyValue(id);
	}
	
	@Override
	public void setPropertyValue(String id, Object value) {
		super.setPropertyValue(id, value);
	}
}
