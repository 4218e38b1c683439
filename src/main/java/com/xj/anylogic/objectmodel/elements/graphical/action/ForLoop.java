/*
 * Defines a for-loop element with two modes chosen by collectionIterator: a counting loop with
 * initializer, condition and counting code, and a collection loop with item and collection code.
 * The @Hide annotations show one mode's fields at a time. Initializer and counting code are hidden
 * when Collection Iterator is true, and item and collection code when it is false. @TopAdjacement
 * names a neighbouring property for each field.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.action.ForLoopPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class ForLoop  extends AbstractLoop {
    @Clone
    @CodeField
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.INITIALIZATION)
    @Hide(names = "Collection Iterator", values = HideDisableValue.BOOLEAN_TRUE)
    @TopAdjacement("Collection Iterator")
    @Property("Decision For Initializer Code")
    private String initializerCode = "int i = 0";

    @Clone
    @CodeField
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.COUNTING)
    @TopAdjacement("Decision Condition Code")
    @Hide(names = "Collection Iterator", values = HideDisableValue.BOOLEAN_TRUE)
    @Property("Decision For Counting Code")
    private String iterationCode = "i++";


    /**
     * Switching this flag does not clear the other mode's texts; they are kept unchanged.
     */
    @Clone
    @Widget(WidgetType.FOR_LOOP_TYPE_RADIO)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.TYPE_WITH_COLON)
    @Property("Collection Iterator")
    private boolean collectionIterator = false;

    @Clone
    @CodeField
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.ITEM)
    @Hide(names = "Collection Iterator", values = HideDisableValue.BOOLEAN_FALSE)
    @TopAdjacement("Decision For Counting Code")
    @Property("Decision For Item Code")
    private String itemCode = "";

    @Clone
    @CodeField
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.COLLECTION)
    @TopAdjacement("Decision For Item Code")
    @Hide(names = "Collection Iterator", values = HideDisableValue.BOOLEAN_FALSE)
    @Property("Decision For Collection Code")
    private String collectionCode = "";


    /**
     * The named constructor sets up a counting loop reading int i = 0, i < 10, i++ and widens the
     * node to 160. Both changes go through setters, so they fire property changes and the
     * condition is formatted. The no-argument constructor skips this and keeps the inherited
     * condition and width.
     */
    public ForLoop(final String name) {
        super(name);
        setConditionCode("i < 10");
        setWidth(160.0);

    }

    public ForLoop() {
    }


    @Override
    public Object getAdapter(final Class adapter) {
        // ForLoopPropertySource is built on the first request and reused; other adapter types go
        // to the superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new ForLoopPropertySource(this);
            }
            return propertySource;
        }

        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.FOR_LOOP_TYPE_NAME;
    }

    /**
     * Counting-mode texts are stored through formatCodeValue and read back through
     * formatOutputValue, so the two can differ.
     */
    public String getInitializerCode() {
        return formatOutputValue(initializerCode);
    }

    public void setInitializerCode(String initializerCode) {
        String oldValue = this.initializerCode;
        this.initializerCode = formatCodeValue(initializerCode);
        firePropertyChangeWithCheck("Decision For Initializer Code", oldValue, this.initializerCode);
    }

    public String getIterationCode() {
        return formatOutputValue(iterationCode);
    }

    public void setIterationCode(String iterationCode) {
        String oldValue = this.iterationCode;
        this.iterationCode = formatCodeValue(iterationCode);
        firePropertyChangeWithCheck("Decision For Counting Code", oldValue, this.iterationCode);
    }


    public boolean isCollectionIterator() {
        return collectionIterator;
    }

    /**
     * The old value is boxed before the field changes, so the event compares the previous and new
     * flag.
     */
    public void setCollectionIterator(boolean usingCollection) {
        Boolean oldValue = this.collectionIterator;
        this.collectionIterator = usingCollection;
        firePropertyChangeWithCheck("Collection Iterator", oldValue, this.collectionIterator);
    }

    /**
     * Item and collection texts are stored and returned exactly as given, with no formatting in
     * either direction.
     */
    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldValue = this.itemCode;
        this.itemCode = itemCode;
        firePropertyChangeWithCheck("Decision For Item Code", oldValue, this.itemCode);
    }

    public String getCollectionCode() {
        return collectionCode;
    }

    public void setCollectionCode(String collectionCode) {
        String oldValue = this.collectionCode;
        this.collectionCode = collectionCode;
        firePropertyChangeWithCheck("Decision For Collection Code", oldValue, this.collectionCode);
    }
}
