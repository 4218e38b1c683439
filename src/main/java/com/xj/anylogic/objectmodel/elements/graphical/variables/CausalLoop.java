/*
 * Graphical marker for a causal loop, with a direction, a one-letter type, an optional color and a
 * text label, each set through a setter that fires a change event named after the property. The
 * type is a plain string, and BALANCING and REINFORCEMENT are the two constants defined for it.
 * The text is stored with its line separators normalized. In the model tree the loop is a leaf
 * under its ActiveObjectClass's dynamic variables group. getAdapter supplies one cached
 * CausalLoopPropertySource.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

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
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.StringUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.CausalLoopPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class CausalLoop extends AbstractGraphicalElement {

    /**
     * Loops run clockwise by default; the accessors drop the is prefix from this field name.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(
            value = WidgetType.CLOCKWISE_BOOLEAN_RADIO
    )
    @Label(LabelsRepo.DIRECTION)
    @Clone
    @Property("Clockwise")
    private boolean isClockwise = true;

    /**
     * Starts as BALANCING, whose value is "B"; setType accepts any string, including ones other
     * than the two constants.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(
            value = WidgetType.LOOP_TYPE_RADIO_BUTTON
    )
    @Label(LabelsRepo.TYPE)
    @TopAdjacement("Clockwise")
    @Clone
    @Property("Type")
    private String type = BALANCING;

    /**
     * Null by default, and setColor accepts null.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(
            value = WidgetType.DEFAULT_COLOR_COLOR_EDITOR
    )
    @Label(LabelsRepo.COLOR)
    @TopAdjacement("Type")
    @Clone
    @Property("Color")
    protected Integer color = null;

    @Section(SectionName.GENERAL_SECTION)
    @Widget(
            value = WidgetType.TEXT_EDITOR_FULL
    )
    @Label(LabelsRepo.TEXT)
    @TopAdjacement("Color")
    @Clone
    @Property("Text")
    private String text = "";

    /**
     * Short codes stored in the Type property: "B" for balancing and "R" for reinforcing loops.
     */
    public static final String BALANCING = "B";
    public static final String REINFORCEMENT = "R";

    public CausalLoop() {
        super();
    }

    public CausalLoop(String name) {
        super(name);
    }

    public boolean isClockwise() {
        return isClockwise;
    }

    public void setClockwise(boolean isClockwise) {
        boolean oldClockwise = this.isClockwise;
        this.isClockwise = isClockwise;
        firePropertyChangeWithCheck("Clockwise", oldClockwise, this.isClockwise);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        firePropertyChangeWithCheck("Type", oldType, this.type);
    }

    public Integer getColor() {
        return this.color;
    }

    public void setColor(Integer color) {
        Integer oldColor = this.color;
        this.color = color;
        firePropertyChangeWithCheck("Color", oldColor, this.color);
    }

    public String getText() {
        return text;
    }

    /**
     * The stored text has its line separators fixed by fixLineSeparators.
     */
    public void setText(String text) {
        String oldText = this.text;
        this.text = StringUtilities.fixLineSeparators(text);
        firePropertyChangeWithCheck("Text", oldText, this.text);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            // Built on the first request and then reused from the inherited propertySource field.
            if (propertySource == null) {
                propertySource = new CausalLoopPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.CAUSAL_LOOP;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // A leaf: the loop has no children in the model tree.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // The parent must be a non-null ActiveObjectClass; otherwise this throws a
        // NullPointerException or a ClassCastException.
        return ((ActiveObjectClass) getParent()).getDynamicVariablesGroup();
    }

    /**
     * Ignored: nothing is stored, and isPublicFlag always reports false.
     */
    @Override
    public void setPublicFlag(boolean publicFlag) {
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }
}
