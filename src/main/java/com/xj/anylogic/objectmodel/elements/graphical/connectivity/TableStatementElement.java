/*
 * Abstract base for connectivity elements that name a database and a table. Each setter records
 * the old value, stores the new one and fires a property change under a fixed property name. The
 * field annotations give those same names to the property sheet, so they must match the setter
 * strings. The annotations also lay the table name out differently for the Query and KeyValueTable
 * subclasses. The element is a leaf in the model tree, and its tree parent is the connectivity
 * group of its container.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomLabel;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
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
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.connectivity.TableStatementElementPropertySource;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public abstract class TableStatementElement extends AbstractGraphicalElement {

    /**
     * Stored through formatCodeValue and read back through formatOutputValue, so the raw field and
     * the getter result can differ. Its property name is reused by the TopAdjacement on tableName
     * to place that field below this one for KeyValueTable.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DATABASE_COMBO)
    @Label(LabelsRepo.DATABASE)
    @Property("Table Statement Element Database Code")
    private String databaseCode = "";

    /**
     * For Query the field sits in the query section beside "Query Type" and is disabled while that
     * property is SQL. For KeyValueTable it sits in the general section under the database combo,
     * labelled as a table.
     */
    @Clone
    @Section(customSection = {
            @CustomSection(value = SectionName.QUERY_SECTION, classes = Query.class),
            @CustomSection(value = SectionName.GENERAL_SECTION, classes = KeyValueTable.class)
    })
    @Widget(WidgetType.SIMPLE_TEXT_EDITOR)
    @Label(customLabel = {@CustomLabel(value = LabelsRepo.TABLE, classes = KeyValueTable.class)})
    @TopAdjacement(customAdjacement = {@CustomAdjacement(value = "Table Statement Element Database Code", classes = KeyValueTable.class)})
    @LeftAdjacement(customAdjacement = {@CustomAdjacement(value = "Query Type", classes = Query.class)})
    @Disable(customCondition = @CustomCondition(conditions = @Condition(propertyName = "Query Type", values = HideDisableValue.SQL), classes = Query.class))
    @Property(value = "Table Statement Element Table Name")
    private String tableName = "";

    public TableStatementElement() {
    }

    public TableStatementElement(String name) {
        super(name);
    }

    /**
     * Builds the property source once and caches it in the inherited propertySource field, so
     * later calls return the same object. Adapter types other than IPropertySource go to the
     * superclass.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new TableStatementElementPropertySource<>(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        // The old value is captured before assignment so the change event carries both the
        // previous and the new table name.
        String oldTableName = this.tableName;
        this.tableName = tableName;
        firePropertyChangeWithCheck("Table Statement Element Table Name", oldTableName, this.tableName);
    }

    public String getDatabaseCode() {
        return formatOutputValue(this.databaseCode);
    }

    public void setDatabaseCode(String databaseCode) {
        String oldDatabaseCode = this.databaseCode;
        // The value is normalised by formatCodeValue before storing, and the event reports that
        // formatted value as the new one rather than the argument passed in.
        this.databaseCode = formatCodeValue(databaseCode);
        firePropertyChangeWithCheck("Table Statement Element Database Code", oldDatabaseCode, this.databaseCode);
    }

    /**
     * Returning null marks the element as having no children in the tree.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * The public flag is not stored here: setting it does nothing and isPublicFlag always reports
     * false.
     */
    @Override
    public void setPublicFlag(boolean publicFlag) {
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    @Override
    public ITreeNode getTreeParent() {
        // The parent must be an AbstractContainerElement, since the cast below assumes it. With no
        // parent the element has no tree parent.
        AbstractModelElement parent = getParent();
        if (parent != null) {
            return ((AbstractContainerElement)parent).getConnectivityGroup();
        }
        return null;
    }
}
