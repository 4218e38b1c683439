/*
 * PolygonNode is a polygon-shaped network node built on the polygon markup base. It supplies its
 * display type name and the engine class name "PolygonalNode", and it serves a lazily created,
 * cached property source for property sheets.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.PolygonNodePropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Класс для полигонального узла
 */
public class PolygonNode extends AbstractPolygonMarkup implements IConnectableNode, INetworkElement {

    
	@Override
    public String getObjectTypeName() {
	    return UiStrings.POLYGON_NODE;
    }
	@Override
    public String getEngineShapeClassName() {
	    return "PolygonalNode";
    }

	public PolygonNode() {}
	
	public PolygonNode(String name) {
		super(name);
	}
	
	
	@Override
	public Object getAdapter(Class adapter) {
		// The property source is built once, on the first IPropertySource request. Other adapter
		// types are resolved by the superclass.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new PolygonNodePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
 
}
