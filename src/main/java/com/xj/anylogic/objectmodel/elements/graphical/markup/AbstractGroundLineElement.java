/*
 * Adds a line colour, both as a literal value and as a code string, to ground-placed markup. Each
 * setter stores the value and fires a change event with the old and new values. The code string is
 * normalised by formatCodeValue on write and formatOutputValue on read. The fields are protected,
 * so subclasses can read them directly without going through the getters.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomLabel;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.ILineColorable;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.util.CodeField;

public abstract class AbstractGroundLineElement extends AbstractGroundElement implements ILineColorable {

    public AbstractGroundLineElement() { }

    public AbstractGroundLineElement(String elementName) {
        super(elementName);
    }

    /**
     * For Wall, OvalWall and RectangleWall, the custom label shows the plain colour label in place
     * of the line-colour one. For FlowStatistics, the widget is placed next to its "FlowStatistics
     * Direction" property.
     */
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @TopAdjacement(customAdjacement = @CustomAdjacement(value = "FlowStatistics Direction", classes =
            {FlowStatistics.class}))
    @Label(value = LabelsRepo.LINE_COLOR, customLabel = @CustomLabel(value = LabelsRepo.COLOR, classes = {
            Wall.class, OvalWall.class, RectangleWall.class
    }))
    @Property(value = "Line Color", custom = true)
    @SuppressWarnings("unchecked")
    @Clone
    protected Integer lineColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;

    /**
     * Starts empty. It is paired with lineColor through the widget's dualWith setting, so both
     * appear in one editor.
     */
    @CodeField
    @Clone
    @Property("Line Color Code")
    protected String lineColorCode = "";

    @Override
    public Integer getLineColor() {
        return lineColor;
    }

    @Override
    public String getLineColorCode() {
        return formatOutputValue(lineColorCode);
    }

    @Override
    public void setLineColor(Integer value) {
        // The previous value is captured first so the "Line Color" event reports both the old and
        // the new colour.
        Object oldValue = lineColor;
        lineColor = value;
        firePropertyChangeWithCheck("Line Color", oldValue, lineColor);
    }

    @Override
    public void setLineColorCode(String lineColorCode) {
        // Only the formatted text is stored and reported, so a later read goes through
        // formatOutputValue on that stored form.
        String formattedValue = formatCodeValue(lineColorCode);
        String oldValue = this.lineColorCode;
        this.lineColorCode = formattedValue;
        firePropertyChangeWithCheck("Line Color Code", oldValue, this.lineColorCode);
    }
}
