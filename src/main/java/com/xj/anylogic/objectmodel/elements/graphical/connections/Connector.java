/*
 * A graphical connector that joins a source and a target IConnectable along an editable polyline,
 * with its label hidden by default. Source, target and point changes are sent as property events
 * whose names match the @Property annotations on the fields. In the tree it sits under its
 * parent's connectors group. It is never public: setPublicFlag ignores its argument and
 * isPublicFlag returns false.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.ports.ConnectorPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.ui.views.properties.IPropertySource;

public class Connector extends AbstractGraphicalElement implements IPolylineModel, IConnection, PropertyChangeListener {

    @Property("Connection Source")
    private IConnectable source;
    @Property("Connection Target")
    private IConnectable target;
    @Property("pointlist changed")
    @Clone
    private PointList pointList;

    public Connector() {
        // The default path is a horizontal segment from (0,0) to (50,0); the array lists x,y
        // pairs.
        pointList = new PointList(new int[]{0, 0, 50, 0});
        setShowLabel(false);
    }

    public Connector(String name) {
        this();
        setName(name);
    }

    public String getObjectTypeName() {
        return UiStrings.CONNECTOR_TYPE_NAME;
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
        // The event name matches the field's @Property annotation so property listeners can tie
        // the event to the field.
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
                propertySource = new ConnectorPropertySource(this);
            }

            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public PointList getPointList() {
        return pointList;
    }

    @Override
    public void setPointList(PointList points) {
        // Null is rejected, so the point list set up by the constructor is never replaced with
        // null.
        if (points == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }
        PointList oldPoints = pointList;
        pointList = points;
        firePropertyChangeWithCheck("pointlist changed", oldPoints, points);
    }

    @Deprecated
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // hook to disable default behaviour
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // The parent is cast to ActiveObjectClass; any other parent type throws ClassCastException
        // and a null parent throws NullPointerException.
        return ((ActiveObjectClass)getParent()).getConnectorsGroup();
    }
	
    @Override
    public void setPublicFlag(boolean publicFlag) {
        // hook to disable public
    }
    
    @Override
    public boolean isPublicFlag() {
        return false;
    }
    
}
