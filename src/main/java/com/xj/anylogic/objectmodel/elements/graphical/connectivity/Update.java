/*
 * Table statement element with a key column and an ordered list of mapping tables, each attached
 * to this element as its parent. The list is created only on the first add and is exposed
 * read-only. Adds and removals fire property changes that carry the affected table as the new
 * value.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.support.propertysource.connectivity.UpdatePropertySource;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Update extends TableStatementElement {

    @Clone
    @Property("Update Key Column")
    private String keyColumn = "";

    /**
     * Stays null until the first add, and getMappingTables returns an empty list in that state.
     */
    @Clone
    private List<MappingTable> mappingTables;

    public Update() {
    }

    public Update(String name) {
        super(name);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new UpdatePropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    public String getKeyColumn() {
        return keyColumn;
    }

    public void setKeyColumn(String keyColumn) {
        String oldKeyColumn = this.keyColumn;
        this.keyColumn = keyColumn;
        firePropertyChangeWithCheck("Update Key Column", oldKeyColumn, this.keyColumn);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.UPDATE;
    }

    public List<MappingTable> getMappingTables() {
        // A read-only view of the live list, so it reflects later adds and removals. Callers must
        // change the list through the add and remove methods.
        return mappingTables != null ? Collections.unmodifiableList(mappingTables) : Collections.EMPTY_LIST;
    }

    /**
     * Appends the table and returns its index. With two tables already present, the new one lands
     * at index 2.
     */
    public int addMappingTable(MappingTable table) {
        if (mappingTables == null) {
            mappingTables = new ArrayList<>();
        }
        // The table's parent is set before it enters the list, so listeners of the add event see
        // it already attached.
        table.setParent(this);
        mappingTables.add(table);
        firePropertyChangeWithCheck("Add Mapping Value", null, table);
        return mappingTables.size() - 1;
    }

    public void addMappingTable(int index, MappingTable table) {
        if (mappingTables == null) {
            mappingTables = new ArrayList<>();
        }
        table.setParent(this);
        // The index follows ArrayList.add rules: it must lie between 0 and the current size, or
        // the list throws IndexOutOfBoundsException.
        mappingTables.add(index, table);
        firePropertyChangeWithCheck("Add Mapping Value", null, table);
    }

    public void removeMappingTable(MappingTable table) {
        if (mappingTables == null) {
            // Removing from a list that was never created is treated like removing an absent table
            // and throws the same exception.
            throw new IllegalArgumentException("Element doesn't exists in list");
        }
        // This element stops listening to the table before the removal is attempted.
        table.removePropertyChangeListener(this);
        boolean res = mappingTables.remove(table);
        if (!res) {
            throw new IllegalArgumentException("Element doesn't exists in list");
        }
        firePropertyChangeWithCheck("Remove Mapping Value", null, table);
    }

}
