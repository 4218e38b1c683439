/*
 * Models a rectangular area markup whose geometry comes from AbstractRectangleMarkup. It adds the
 * property source for the properties sheet, the display name for the elements tree and the fixed
 * runtime class "RectangularNode". Unlike PolygonArea, its runtime class and tree parent do not
 * depend on the parent element.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractRectangleMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IAttractable;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IGroundElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.ISloped;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.RectangleAreaPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.ui.views.properties.IPropertySource;

public class RectangleArea extends AbstractRectangleMarkup implements IAttractable, IGroundElement, ISloped {

	public RectangleArea() {
		super();
	}

	public RectangleArea(String name) {
		super(name);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new RectangleAreaPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * @return the name of the object type for displaying in the elements tree
	 */
	@Override
	public String getObjectTypeName() {
		return UiStrings.RECTANGLE_AREA;
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return "RectangularNode";
	}


}
