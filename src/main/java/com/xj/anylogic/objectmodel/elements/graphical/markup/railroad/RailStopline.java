/*
 * Describes a stop marker on a rail track with an editable offset, a fixed black line color and
 * the engine class name "PositionOnTrack".
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.railroad;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.graphical.ILineColorable;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.RailStoplinePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;
import com.xj.anylogic.util.ColorTools;

import org.eclipse.ui.views.properties.IPropertySource;

public class RailStopline extends AbstractMarkup implements ILineColorable {

    /**
     * Defaults to 20.0; setOffset reports changes under "Offset", boxing the old value to Double
     * for the event.
     */
    @Clone
    private double offset = 20.0;

    public RailStopline() {
        super();
    }

    public RailStopline(String name) {
        super(name);
    }

    /**
     * Lazily builds and caches the RailStoplinePropertySource on the first IPropertySource
     * request.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if(adapter == IPropertySource.class) {
            if(propertySource == null)
                propertySource = new RailStoplinePropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.RAIL_STOPLINE;
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        return "PositionOnTrack";
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        final Double old = this.offset;
        this.offset = offset;
        firePropertyChangeWithCheck("Offset", old, this.offset);
    }

    @Override
    public Integer getLineColor() {
        return ColorTools.BLACK;
    }

    /**
     * Color setters do nothing, so the line color is always black and its code always null.
     */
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
    public Object clone() {
        RailStopline clone = (RailStopline)super.clone();
        // The copy starts with the same parent as the original, so it is attached before any
        // container adds it.
        clone.setParent(getParent());
        return clone;
    }

}
