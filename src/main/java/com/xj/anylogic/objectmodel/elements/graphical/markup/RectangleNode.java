/*
 * RectangleNode is a rectangle-shaped network node on the rectangle markup base. It gives its
 * display type name and the engine class name "RectangularNode", and it returns a cached property
 * source that is created on first request.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.RectangleNodePropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class RectangleNode extends AbstractRectangleMarkup implements IConnectableNode , INetworkElement {
	
		public RectangleNode(String name){
			super(name);
		}
		
		public RectangleNode(){}
	


	@Override
    public String getObjectTypeName() {
	    return UiStrings.RECTANGLE_NODE;
    }
	@Override
    public String getEngineShapeClassName() {
	    return "RectangularNode";
    }
	
    @Override
    public Object getAdapter(Class adapter) {
		// The first IPropertySource request creates the property source and later requests reuse
		// it. Other adapter types go to the superclass.
		if (adapter == IPropertySource.class) {
		  if (propertySource == null) {
			propertySource = new RectangleNodePropertySource(this);
		  }
		  return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
}
