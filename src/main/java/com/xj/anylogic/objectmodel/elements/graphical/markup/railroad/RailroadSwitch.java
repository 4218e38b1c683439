/*
 * Represents a rail switch with a fixed radius of 3.0, black outline and white fill, none of which
 * its setters can change. It stores no connections itself. Incoming and outgoing lists are
 * computed from the rail tracks of the owning ActiveObjectClass, and the add and remove methods
 * only set or clear an endpoint on the given connection.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.railroad;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.graphical.IFillableStatic;
import com.xj.anylogic.objectmodel.elements.graphical.ILineColorable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.RailroadSwitchPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;
import com.xj.anylogic.util.ColorTools;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The rail switch class.
 */
public class RailroadSwitch extends AbstractMarkup implements IFillableStatic, ILineColorable, IConnectable, IRailElement {

    @Clone
    private float rotation;

    public RailroadSwitch() {
        super();
    }

    public RailroadSwitch(String name) {
        super(name);
    }

    /**
     * Lazily creates and caches the RailroadSwitchPropertySource for IPropertySource requests.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if(adapter == IPropertySource.class) {
            if(propertySource == null)
                propertySource = new RailroadSwitchPropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.RAILROAD_SWITCH;
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        return "RailwaySwitch";
    }

    @Override
    public Collection<IConnection> getIncomingConnections() {
        AbstractModelElement parent = getParent();
        // An unparented switch has no connections and gets an empty list.
        if(parent == null) {
            return Collections.emptyList();
        }
        // A switch inside a railyard looks one level higher; either way the resulting parent must
        // be an ActiveObjectClass or the cast throws ClassCastException.
        if(parent instanceof Railyard) {
            parent = parent.getParent();
        }
        final ActiveObjectClass aoc = (ActiveObjectClass)parent;
        // Wraps the class's rail tracks in a FilteredCollection whose filter keeps only tracks
        // whose target is this switch, compared by identity.
        return new FilteredCollection<IConnection>(aoc.getRailTracks()) {
            @Override
            protected boolean filter(IConnection element) {
                if(element.getTarget() == RailroadSwitch.this) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Mirrors getIncomingConnections but keeps tracks whose source is this switch; a track from
     * this switch back to itself appears in both lists.
     */
    @Override
    public Collection<IConnection> getOutgoingConnections() {
        AbstractModelElement parent = getParent();
        if(parent == null) {
            return Collections.emptyList();
        }
        if(parent instanceof Railyard) {
            parent = parent.getParent();
        }
        final ActiveObjectClass aoc = (ActiveObjectClass)parent;
        return new FilteredCollection<IConnection>(aoc.getRailTracks()) {
            @Override
            protected boolean filter(IConnection element) {
                if(element.getSource() == RailroadSwitch.this) {
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public void addIncomingConnection(IConnection connection) {
        // Null is rejected with NullPointerException; otherwise the switch becomes the
        // connection's target, which is what getIncomingConnections later reads.
        if(connection == null) {
            throw new NullPointerException();
        }
        connection.setTarget(this);
    }

    @Override
    public void addOutgoingConnection(IConnection connection) {
        if(connection == null) {
            throw new NullPointerException();
        }
        connection.setSource(this);
    }

    @Override
    public void removeIncomingConnection(IConnection connection) {
        if(connection == null) {
            throw new NullPointerException();
        }
        // Clears the target without checking that it was this switch.
        connection.setTarget(null);
    }

    @Override
    public void removeOutgoingConnection(IConnection connection) {
        if(connection == null) {
            throw new NullPointerException();
        }
        connection.setSource(null);
    }

    /**
     * Color accessors return fixed values and their setters ignore input.
     */
    @Override
    public Integer getLineColor() {
        return ColorTools.BLACK;
    }

    @Override
    public void setLineColor(Integer lineColor) {
    }

    @Override
    public String getLineColorCode() {
        return null;
    }

    @Override
    public void setLineColorCode(String lineColorCode) {
    }

    @Override
    public Integer getFillColor() {
        return ColorTools.WHITE;
    }

    @Override
    public void setFillColor(Integer fillColor) {
    }

    /**
     * Constant radius with no field behind it.
     */
    public double getRadius() {
        return 3.0;
    }

}
