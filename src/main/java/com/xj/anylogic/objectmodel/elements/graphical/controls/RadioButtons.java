/*
 * Models a radio button group control. On top of its list-of-values base it adds only an
 * orientation and a default size of 150 by 100, which both constructors apply. Like the other
 * controls, it builds its property source on first request and caches it.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.controls.RadioButtonsPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The radio button group
 */
public class RadioButtons extends ListOfValuesControl
{
    public static final Dimension DEFAULT_RADIOBUTTONS_SIZE = new Dimension(150, 100);
    public final static String DEFAULT_LABEL_TEXT = "RadioButtons";

    /**
     * Starts as VERTICAL, unlike ProgressBar and Slider, so isVertical is true for a new group
     * until setOrientation changes it.
     */
    @Clone
    @Property(value = "Orientation")
    private OrientationEnum orientation = OrientationEnum.VERTICAL;


    public RadioButtons() {
        super();
        setSize(DEFAULT_RADIOBUTTONS_SIZE);
    }

    public RadioButtons(String name) {
        super(name);
        setSize(DEFAULT_RADIOBUTTONS_SIZE);
    }


    public String getEngineShapeClassName() {
        return "ShapeRadioButtonGroup";
    }

    public String getObjectTypeName() {
        return UiStrings.RADIO_BUTTONS_TYPE_NAME;
    }

    /**
     * Builds RadioButtonsPropertySource on first request and reuses it afterwards. Any other
     * adapter type goes to the superclass.
     */
    @Override
    public Object getAdapter(Class adapterClass) {
        if (adapterClass == IPropertySource.class) {
            if (propertySource == null) propertySource = new RadioButtonsPropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapterClass);
    }

    public OrientationEnum getOrientation() {
        return orientation;
    }

    public void setOrientation(OrientationEnum orientation) {
        OrientationEnum oldValue = this.orientation;
        this.orientation = orientation;
        firePropertyChangeWithCheck("Orientation", oldValue, orientation);
    }

    @CodeGenMethod
    public boolean isVertical() {
        return getOrientation().equals(OrientationEnum.VERTICAL);
    }


}
