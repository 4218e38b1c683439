/*
 * A dependency connection between two connectable elements that keeps an integer polarity
 * (POSITIVE, NEGATIVE or NEUTRAL) and a drawing height, and supplies its own property source. The
 * factory wires both endpoints, and it greys out and flattens connections that leave a parameter
 * or a plain variable. Height changes fire a property change, but polarity changes do not.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.support.propertysource.PlainDependencePropertySource;
import com.xj.anylogic.util.IdGenerator;

import java.awt.Color;

import org.eclipse.ui.views.properties.IPropertySource;

@Deprecated
public class PlainDependenceConnection extends AbstractDependenceConnection
{

    public static final int POSITIVE = 1;
    public static final int NEGATIVE = -1;
    public static final int NEUTRAL = 0;

    @Clone
    private int polarity = NEUTRAL;

    @Clone
    @Property("Height")
    private double height = 10;

    public PlainDependenceConnection()
    {
        super();
        // Labels start hidden.
        setShowLabel(false);
    }

    public int getPolarity()
    {
        return polarity;
    }

    public void setPolarity(int polarity)
    {
        this.polarity = polarity;
    }

    @Override
    public String getObjectTypeName()
    {
        return "Plain Dependency";
    }

    public double getHeight()
    {
        return height;
    }

    public static PlainDependenceConnection createInstance(IConnectable source, IConnectable target) {
        // Both endpoints are dereferenced, so neither may be null. A Parameter or PlainVariable
        // source gets the packed RGB int of LIGHT_GRAY and height 0; any other source keeps the
        // inherited colour and height 10.
        PlainDependenceConnection connection = new PlainDependenceConnection();
        if (source instanceof Parameter || source instanceof PlainVariable) {
            connection.setColor(Color.LIGHT_GRAY.getRGB());
            connection.setHeight(0);
        }
        connection.setId(IdGenerator.getId());
        connection.setName(String.valueOf(connection.getId()));
        connection.setSource(source);
        source.addOutgoingConnection(connection);
        connection.setTarget(target);
        target.addIncomingConnection(connection);
        return connection;
    }

    @Override
    public String toString()
    {
        // If the endpoints print as A and B, the result is "Plain Dependence: A -> B " with a
        // trailing space.
        return String.format("Plain Dependence: %s -> %s ", getSource(), getTarget());
    }

    public void setHeight(double height)
    {
        double oldHeight = this.height;
        this.height = height;
        firePropertyChangeWithCheck("Height", oldHeight, this.height);
    }

    /**
     * Creates the PlainDependencePropertySource on the first request and reuses it afterwards;
     * other adapter types go to the superclass.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null)
                propertySource = new PlainDependencePropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }
}
