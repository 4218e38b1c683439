/*
 * PointNode is a point-shaped network node with a line color, a color code and a radius. Each
 * setter stores its value and then fires a property-change event named like the field's @Property,
 * so editors and listeners stay in sync. The node keeps no connection lists of its own. Its
 * incoming and outgoing connections are found by filtering the paths of the owning
 * ActiveObjectClass by source or target. Adding or removing a connection only rewrites that
 * connection's endpoint.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IColorable;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.PointNodePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.ui.views.properties.IPropertySource;

public class PointNode extends AbstractNetworkElement implements IConnectableNode , IColorable {
	@Override
	public String getObjectTypeName() {
		return UiStrings.POINT_NODE;
	}

	@Override
	public String getEngineShapeClassName() {
		return "PointNode";
	}

	@Clone
	private boolean isFakeNode = false;
	/**
	 * Line color, edited through a dual widget paired with the "Color Code" property, so the user
	 * can give either a fixed color or a code expression.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value=WidgetType.COLOR_EDITOR_DUAL, dualWith = "Color Code")
	@Label(LabelsRepo.COLOR)
	@Property("Line Color")
	private Integer 		color 			= ModelDefaultValues.DEFAULT_MARKUP_COLOR;

	/**
	 * Code expression for the color. It is held in the form produced by formatCodeValue and
	 * converted back by formatOutputValue on every read.
	 */
	@CodeField
	@Clone
	@Property("Color Code")
	private String 			colorCode		= "";
	/**
	 * Radius of the drawn point, 1 by default. Its editor sits under the z coordinate in the
	 * position-and-size section.
	 */
	@Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
	@Label(LabelsRepo.RADIUS)
	@TopAdjacement("z")
	@Property("Radius")
	private double			radius 			= 1;


	public PointNode() {}

	/**
	 * Creates PointNode with specified name 
	 * @param name name of an element
	 */
	public PointNode(String name) {
		super(name);
	}

	/**
	 * The property source is created on the first IPropertySource request and cached in the
	 * inherited field, so later requests return the same instance. Any other adapter type goes to
	 * the superclass.
	 */
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new PointNodePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	public boolean isFakeNode() {
		return isFakeNode;
	}

	public void setFakeNode(boolean isFakeNode) {
		boolean oldFakeNode = this.isFakeNode;
		this.isFakeNode = isFakeNode;
		firePropertyChangeWithCheck("Fake node", oldFakeNode, isFakeNode);
	}
    
	@Override
	@CodeGenMethod
    public Integer getColor() {
		return color;
	}
	
	@Override
	public void setColor(Integer color) {
		Integer oldColor = this.color;
		this.color = color;
		firePropertyChangeWithCheck("Line Color", oldColor, this.color);
	}
    
    
    @Override
    public String getColorCode() {
    	// Returns the stored code run through formatOutputValue, so callers never see the internal
    	// code form.
    	return formatOutputValue(colorCode);
    }
    
    @Override
    public void setColorCode(String colorCode) {
    	String oldColorCode = this.colorCode;
		// The incoming text is normalized by formatCodeValue before storing, and the event carries
		// the normalized value.
		this.colorCode = formatCodeValue(colorCode);
		firePropertyChangeWithCheck("Color Code", oldColorCode, this.colorCode);
    }

	public double getRadius() {
		return radius;
	}
	
	public void setRadius(double radius) {
		Double oldRadius = this.radius;
		this.radius = radius;
		firePropertyChangeWithCheck("Radius", oldRadius, this.radius);
	}
	
	/**
	 * Always null, so a point node never reports an enclosing group.
	 */
	public Group getGroup() {
		return null;
	}
	
	//*****************************************
	// implement IConnectableNode methods
	//*****************************************
	
	
    
	@Override
	public Collection<IConnection> getIncomingConnections() {
		// A node with no parent has no connections, so an empty list is returned. When the parent
		// is a Network, the search moves up one level, because paths are owned by the class that
		// holds the network.
		AbstractModelElement parent = getParent();
		if (parent == null) return Collections.emptyList();
		
		if (parent instanceof Network) {
			parent = parent.getParent();
		}
		
		// Precondition: after the optional Network skip, the parent must be an ActiveObjectClass,
		// or this cast throws ClassCastException.
		final ActiveObjectClass aoc = (ActiveObjectClass)parent;
		
		return new FilteredCollection<IConnection>(aoc.getPaths()) {
			@Override
			protected boolean filter(IConnection object) {
				// Endpoints are compared by reference, so only paths whose target is this exact
				// node object pass the filter.
				if (object.getTarget() == PointNode.this)
					return true;
				return false;
			}
		};
  }
    
	@Override
	public Collection<IConnection> getOutgoingConnections() {
		AbstractModelElement parent = getParent();
		if (parent == null) return Collections.emptyList();
		
		if (parent instanceof Network) {
			parent = parent.getParent();
		}
		
		final ActiveObjectClass aoc = (ActiveObjectClass)parent;
		
		return new FilteredCollection<IConnection>(aoc.getPaths()) {
			@Override
			protected boolean filter(IConnection object) {
				// Same identity rule as for incoming connections, applied to the path's source.
				if (object.getSource() == PointNode.this)
					return true;
				return false;
			}
		};
	}
    
	@Override
	public void addIncomingConnection(IConnection connection) {
		// A null connection is rejected with NullPointerException before anything changes.
		if (connection == null)
			throw new NullPointerException();
		// Only the connection's target is set. The node records nothing itself, so the connection
		// appears in getIncomingConnections only if it is among the owning class's paths.
		connection.setTarget(this);
	}
    
	@Override
	public void addOutgoingConnection(IConnection connection) {
		if (connection == null)
			throw new NullPointerException();
		connection.setSource(this);
	}
    
	@Override
	public void removeIncomingConnection(IConnection connection) {
		if (connection == null)
			throw new NullPointerException();
		// Clears the connection's target without checking that it currently points at this node.
		connection.setTarget(null);
	}
    
	@Override
	public void removeOutgoingConnection(IConnection connection) {
		if (connection == null)
			throw new NullPointerException();
		// As with incoming removal, the source is cleared whether or not it was this node.
		connection.setSource(null);
	}
    
}
