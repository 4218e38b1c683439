/*
 * Base for wall markup, adding line width, a line width code expression, line material, a filling
 * style and a z height on top of the ground line element. Both constructors replace the inherited
 * line colour with the default wall colour after the superclass constructor has run, so the
 * superclass default does not survive. Each setter records the old value, writes the new one and
 * fires a named change event. The property sheet source is created lazily and cached in the
 * inherited propertySource field.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomWidget;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.AbstractWallPropertySource;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Abstract base for wall elements
 *
 *
 */
@SuppressWarnings("javadoc")
public abstract class AbstractWall extends AbstractGroundLineElement implements ILineMaterialEnabled {

    /**
     * Constructor with the name of model element.
     */
    public AbstractWall(String name) {
        super(name);
        lineColor = ModelDefaultValues.DEFAULT_WALL_COLOR;
    }

    public AbstractWall() {
        super();
        lineColor = ModelDefaultValues.DEFAULT_WALL_COLOR;
    }


    /**
     * Defaults to a width of 2 and is edited in a dual widget together with the Line Width Code
     * property below.
     */
    @Clone
    @TopAdjacement("Line Color")
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.LINE_WIDTH_EDITOR_DUAL, dualWith = "Line Width Code")
    @Label(LabelsRepo.LINE_WIDTH)
    @Property(value = "Line Width")
    protected double lineWidth = 2.0d;

    /**
     * Starts as empty text; values pass through formatCodeValue on the way in and
     * formatOutputValue on the way out.
     */
    @CodeField
    @Clone
    @Property(value = "Line Width Code")
    protected String lineWidthCode = "";

    /**
     * Has no initializer, so it stays null until setLineMaterial is called.
     */
    @Clone
    protected MaterialEnum lineMaterial;

    /**
     * The fill type editor is disabled while the Polyline closed property is false; the default is
     * a hatched area.
     */
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.WALL_FILL_TYPE_COMBO)
    @TopAdjacement("Line Width")
    @Label(LabelsRepo.FILL_TYPE)
    @Disable(names = {"Polyline closed"}, values = {HideDisableValue.BOOLEAN_FALSE})
    @Property("Wall Filling Type")
    private WallFillingTypeEnum fillingType = WallFillingTypeEnum.HATCHED_AREA;

    /**
     * Height of the wall in z, defaulting to 20; the annotations give its editor a separate layout
     * for RectangleWall and OvalWall than for Wall.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(customWidget = {
            @CustomWidget(value = WidgetType.TEXT_EDITOR_HALF, classes = {RectangleWall.class, OvalWall.class}),
            @CustomWidget(value = WidgetType.TEXT_EDITOR_HALF, classes = Wall.class)
    })
    @TopAdjacement(customAdjacement = {@CustomAdjacement(value = "z", classes = {Wall.class})})
    @LeftAdjacement(value = "z", ignore = {Wall.class})
    @Label(LabelsRepo.Z_HEIGHT)
    @Property("z Height")
    private double zHeight = 20.0d;

    @Override
    public Object getAdapter(Class adapter) {
        // The wall-specific property source is built once and reused; other adapter types go to
        // the superclass.
        if (adapter == IPropertySource.class) {
            if(propertySource == null) {
                propertySource = new AbstractWallPropertySource<>(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        // Zero is accepted. Only negative widths throw, and they leave the field and the listeners
        // untouched.
        if (lineWidth < 0) {
            throw new IllegalArgumentException("Incorrect line width: " + lineWidth);
        }
        double oldLineWidth = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChangeWithCheck("Line Width", oldLineWidth, lineWidth);
    }

    /**
     * @return the lineWidthCode
     */
    public String getLineWidthCode() {
        return formatOutputValue(lineWidthCode);
    }

    /**
     * @param lineWidthCode the lineWidthCode to set
     */
    public void setLineWidthCode(String lineWidthCode) {
        String oldCode = this.lineWidthCode;
        // The stored value is the formatted form, and the event carries that form rather than the
        // raw argument.
        this.lineWidthCode = formatCodeValue(lineWidthCode);
        firePropertyChangeWithCheck("Line Width Code", oldCode, this.lineWidthCode);
    }

    @Override
    public MaterialEnum getLineMaterial() {
        return lineMaterial;
    }

    @Override
    public void setLineMaterial(MaterialEnum lineMaterial) {
        MaterialEnum oldLineMaterial = this.lineMaterial;
        this.lineMaterial = lineMaterial;
        // The change is announced under the Line Color property name, so listeners for that name
        // receive MaterialEnum values.
        firePropertyChangeWithCheck("Line Color", oldLineMaterial, this.lineMaterial);
    }

    public WallFillingTypeEnum getFillingType() {
        return fillingType;
    }

    public void setFillingType(WallFillingTypeEnum fillingType) {
        WallFillingTypeEnum oldFillingType = this.fillingType;
        this.fillingType = fillingType;
        firePropertyChangeWithCheck("Wall Filling Type", oldFillingType, this.fillingType);
    }

    public double getZHeight() {
        return zHeight;
    }

    public void setZHeight(double height) {
        double oldZHeight = zHeight;
        this.zHeight = height;
        firePropertyChangeWithCheck("z Height", oldZHeight, height);
    }
}
