/*
 * Models a free-form polygonal area markup, with the property source, tree placement and runtime
 * class needed to show and generate it. Its geometry comes from AbstractPolygonMarkup, and the
 * marker interfaces let it attract, sit on the ground and be sloped. Both its tree parent and its
 * runtime class depend on the parent element.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractPolygonMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IAttractable;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IGroundElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.ISloped;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.PolygonAreaPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.ui.views.properties.IPropertySource;

public class PolygonArea extends AbstractPolygonMarkup implements IAttractable, IGroundElement, ISloped {

	public PolygonArea() {
		super();
	}

	public PolygonArea(String name) {
		super(name);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new PolygonAreaPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

    @Override
	public ITreeNode getTreeParent() {
		AbstractModelElement p = getParent();

		if (p instanceof Services) {
			return p;
		} else {
			return super.getTreeParent();
		}
	}

	/**
	 * @return the name of the object type for displaying in the elements tree
	 */
	@Override
	public String getObjectTypeName() {
		return UiStrings.POLYGON_AREA;
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return (this.getParent() instanceof ServiceWithArea) ? "QueueArea" : "PolygonalNode";
	}

}
