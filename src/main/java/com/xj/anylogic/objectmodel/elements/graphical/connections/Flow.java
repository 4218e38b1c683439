/*
 * A flow element: a formula variable that is also a connection running along a polyline from a
 * source to a target, with a valve placed on the path. createInstance gives a new flow a generated
 * id, uses it as the name and registers the flow on each endpoint it is given, so the flow's ends
 * and the endpoints' connection lists agree. Each setter reports old and new value as a property
 * event named after the field's @Property annotation. Point lists must hold at least two points,
 * and reading a two-point list grows it in place to three.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.connections.FlowPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.IdGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.ui.views.properties.IPropertySource;

public class Flow extends AbstractFormulaVariable implements IPolylineModel, IConnection, PropertyChangeListener {

    @Property("Connection Source")
    private IConnectable source;
    @Property("Connection Target")
    private IConnectable target;
    @Property("pointlist changed")
    @Clone
    private PointList pointList;
    @Property("Valve Position")
    @Deprecated
    private double valvePosition;
    @Property("Valve Index")
    @Clone
    private int valveIndex;

    public Flow() {
        // The default path is a horizontal segment from (0,0) to (200,0), given as x,y pairs.
        pointList = new PointList(new int[]{0, 0, 200, 0});
        // The valve position is a fraction in [0,1], as setValvePosition enforces; 0.5 is the
        // middle.
        valvePosition = 0.5;
        valveIndex = 1;
    }

    public Flow(String name) {
        this();
        setName(name);
    }

    public String getObjectTypeName() {
        return UiStrings.FLOW_TYPE_NAME;
    }
    
    public static Flow createInstance(IConnectable source, IConnectable target) {
        
        Flow flow = new Flow();
        flow.setId(IdGenerator.getId());
        // The name is the id as a decimal string, e.g. id 42 gives the name "42".
        flow.setName(String.valueOf(flow.getId()));
        
        // Each endpoint is handled only when given: the flow records it first, then adds itself to
        // that endpoint's outgoing or incoming connections.
        if (source != null) {
            flow.setSource(source);
            source.addOutgoingConnection(flow);
        }
        
        if (target != null) {
            flow.setTarget(target);
            target.addIncomingConnection(flow);
        }
        
        return flow;
    }

    public IConnectable getSource() {
        return source;
    }

    public IConnectable getTarget() {
        return target;
    }

    public void setSource(IConnectable source) {
        IConnectable oldSource = this.source;
        this.source = source;
        firePropertyChange("Connection Source", oldSource, this.source);
    }

    public void setTarget(IConnectable target) {
        IConnectable oldTarget = this.target;
        this.target = target;
        firePropertyChange("Connection Target", oldTarget, this.target);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new FlowPropertySource(this);
            }

            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public PointList getPointList() {
        // a two-point flow gets a middle point inserted
        if (pointList.size() == 2) {
            final Point lastPoint = pointList.getLastPoint();
            final Point midPoint = pointList.getMidpoint();

            pointList.insertPoint(midPoint, 1);
        }
        return pointList;
    }

    @Override
    public void setPointList(PointList points) {
        if (points == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }
        // With at least two points required and two-point lists expanded on read, getPointList
        // returns three or more points.
        if (points.size() < 2) {
            throw new IllegalArgumentException("Points should have at least two points!");
        }

        PointList oldPoints = pointList;
        pointList = points;
        firePropertyChangeWithCheck("pointlist changed", oldPoints, points);
    }

    public double getValvePosition() {
        return valvePosition;
    }

    public void setValvePosition(double value) {
        // Both bounds are inclusive; an out-of-range value such as 1.5 throws before any field
        // changes or event fires.
        if (value < 0 || value > 1) {
            throw new IllegalArgumentException("Valve position should be in [0,1] range!");
        }
        double oldValue = valvePosition;
        valvePosition = value;
        firePropertyChange("Valve Position", Double.valueOf(oldValue), Double.valueOf(value));
    }

    public int getValveIndex() {
        return valveIndex;
    }

    /**
     * Unlike the valve position, the index is stored without a range check.
     */
    public void setValveIndex(int index) {
        int oldValue = valveIndex;
        valveIndex = index;
        firePropertyChange("Valve Index", Integer.valueOf(oldValue), Integer.valueOf(index));
    }

    @Deprecated
    @Override
    public void propertyChange(PropertyChangeEvent arg0) {
        // this disable default behaviour
    }

}
