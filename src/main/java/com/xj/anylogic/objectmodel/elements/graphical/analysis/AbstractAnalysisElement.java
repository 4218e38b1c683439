/*
 * Abstract base for analysis elements that holds their data-updating settings: an auto-update
 * flag, true by default, and a recurrence code string, "1" by default. The recurrence code's
 * @Disable and @Hide annotations both refer to "Analysis Auto Update", tying how that field is
 * shown to the flag. Three deprecated first-update fields are still stored, readable and settable,
 * and each setter fires a change under its @Property key. Subclasses get a generic
 * AbstractAnalysisElementPropertySource unless they override getAdapter.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.AbstractAnalysisElementPropertySource;
import com.xj.anylogic.util.CodeField;

import java.util.Date;

import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractAnalysisElement extends AbstractGraphicalElement {

    @Property("Analysis Auto Update")
    @Clone
    @Section(SectionName.ANALYSIS_DATA_UPDATING_SECTION)
    @Widget(WidgetType.DATA_AUTO_UPDATE_RADIO)
    private boolean autoUpdate = true;

    @Property("Analysis First Update At Time")
    @Deprecated
    private boolean firstUpdateAtTime = true;

    @Property("Analysis First Update Time")
    @Deprecated
    private double firstUpdateTime = 0;

    /**
     * The default comes from ModelUtilities.getEventFirstDate(), which is called again each time
     * an instance is constructed.
     */
    @Property("Analysis First Update Date")
    @Deprecated
    private Date firstUpdateDate = ModelUtilities.getEventFirstDate();

    @Property("Analysis Recurrence Code")
    @CodeField
    @Clone
    @Section(SectionName.ANALYSIS_DATA_UPDATING_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RECURRENCE_TIME)
    @Disable(names = "Analysis Auto Update", values = HideDisableValue.BOOLEAN_FALSE)
    @Hide(names = "Analysis Auto Update", values = HideDisableValue.PARENT_IS_AO)
    @TopAdjacement("Analysis Auto Update")
    private String recurrenceCode = "1";

    public AbstractAnalysisElement() {
        super();
    }

    public AbstractAnalysisElement(String name) {
        super(name);
    }

    /**
     * One AbstractAnalysisElementPropertySource is created on demand and cached, so a subclass
     * that needs its own property source must override this method.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new AbstractAnalysisElementPropertySource<>(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    /**
     * Returns null rather than an empty array, so callers walking the tree must treat null as
     * having no children.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        // The previous value is captured, boxed as a Boolean, before the assignment. Reading it
        // afterwards would pass the new value as both the old and the new value.
        Boolean oldAutoUpdate = this.autoUpdate;
        this.autoUpdate = autoUpdate;
        firePropertyChangeWithCheck("Analysis Auto Update", oldAutoUpdate, autoUpdate);
    }

    @Deprecated
    public Date getFirstUpdateDate() {
        return firstUpdateDate;
    }

    @Deprecated
    public void setFirstUpdateDate(Date firstUpdateDate) {
        Date oldFirstUpdateDate = this.firstUpdateDate;
        this.firstUpdateDate = firstUpdateDate;
        firePropertyChangeWithCheck("Analysis First Update Date", oldFirstUpdateDate, firstUpdateDate);
    }

    @Deprecated
    public double getFirstUpdateTime() {
        return firstUpdateTime;
    }

    @Deprecated
    public void setFirstUpdateTime(double firstUpdateTime) {
        // Same capture-then-assign order as setAutoUpdate, with the old double boxed to a Double.
        Double oldFirstUpdateTime = this.firstUpdateTime;
        this.firstUpdateTime = firstUpdateTime;
        firePropertyChangeWithCheck("Analysis First Update Time", oldFirstUpdateTime, firstUpdateTime);
    }

    public String getRecurrenceCode() {
        return formatOutputValue(recurrenceCode);
    }

    /**
     * As with the other code fields, formatCodeValue runs before the value is stored, and the
     * event reports the formatted text. getRecurrenceCode applies formatOutputValue when the value
     * is read back.
     */
    public void setRecurrenceCode(String recurrenceCode) {
        String oldRecurrenceCode = this.recurrenceCode;
        this.recurrenceCode = formatCodeValue(recurrenceCode);
        firePropertyChangeWithCheck("Analysis Recurrence Code", oldRecurrenceCode, this.recurrenceCode);
    }

    @Deprecated
    public boolean isFirstUpdateAtTime() {
        return firstUpdateAtTime;
    }

    @Deprecated
    public void setFirstUpdateAtTime(boolean firstUpdateAtTime) {
        Boolean oldFirstUpdateAtTime = this.firstUpdateAtTime;
        this.firstUpdateAtTime = firstUpdateAtTime;
        firePropertyChangeWithCheck("Analysis First Update At Time", oldFirstUpdateAtTime, firstUpdateAtTime);
    }
}
