/*
 * Key-value table statement element that stores, on top of the inherited table settings, the type
 * and column name of the key and of the value. The four properties are chained in display order by
 * @TopAdjacement, each naming the one above it, starting from the inherited "Table Statement
 * Element Table Name". Each setter saves the old value, assigns the new one and reports the change
 * under the field's @Property string.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.connectivity.KeyValueTablePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class KeyValueTable extends TableStatementElement {
	
	@Clone
	@CodeField
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.KV_KEY_COLUMN_TYPE_COMBO)
	@Label(LabelsRepo.KEY_COLUMN_TYPE)
	@TopAdjacement("Table Statement Element Table Name")
	@Property("Key Column Type")
	private String keyColumnType = "String";
	
	/**
	 * Empty until set; placed directly below the key column type in the adjacency chain.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.SIMPLE_TEXT_EDITOR)
	@Label(LabelsRepo.KEY_COLUMN)
	@TopAdjacement("Key Column Type")
	@Property("Key Column Name")
	private String keyColumnName = "";
	
	/**
	 * Defaults to "Integer", so a fresh table pairs String keys with Integer values.
	 */
	@Clone
	@CodeField
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.KV_VALUE_COLUMN_TYPE_COMBO)
	@Label(LabelsRepo.VALUE_COLUMN_TYPE)
	@TopAdjacement("Key Column Name")
	@Property("Value Column Type")
	private String valueColumnType = "Integer";
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.SIMPLE_TEXT_EDITOR)
	@Label(LabelsRepo.VALUE_COLUMN)
	@TopAdjacement("Value Column Type")
	@Property("Value Column Name")
	private String valueColumnName = "";
		
    public KeyValueTable() {
    	super();
    }

    public KeyValueTable(String name) {
        super(name);
    }

	/**
	 * Creates the KeyValueTablePropertySource on first request and reuses it afterwards; other
	 * adapter classes are delegated to the superclass.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter( Class clazz ) {
		if ( clazz == IPropertySource.class ) {
			if ( propertySource == null ) {
				propertySource = new KeyValueTablePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter( clazz );
	}

	public String getKeyColumnName() {
		return keyColumnName;
	}

	/**
	 * Passes the parameter as the new value, which equals the field after assignment; the other
	 * three setters do the same.
	 */
	public void setKeyColumnName( String keyColumnName ) {
		String oldKeyColumnName = this.keyColumnName;
		this.keyColumnName = keyColumnName;
		firePropertyChangeWithCheck("Key Column Name", oldKeyColumnName, keyColumnName);
	}

	public String getValueColumnName() {
		return valueColumnName;
	}

	public void setValueColumnName( String valueColumnName ) {
		String oldValueColumnName = this.valueColumnName;
		this.valueColumnName = valueColumnName;
		firePropertyChangeWithCheck("Value Column Name", oldValueColumnName, valueColumnName);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.KEY_VALUE_TABLE;
	}

	public String getKeyColumnType() {
		return keyColumnType;
	}

	public void setKeyColumnType( String keyColumnType ) {
		String oldKeyColumnType = this.keyColumnType;
		this.keyColumnType = keyColumnType;
		firePropertyChangeWithCheck("Key Column Type", oldKeyColumnType, keyColumnType);
	}

	public String getValueColumnType() {
		return valueColumnType;
	}

	public void setValueColumnType( String valueColumnType ) {
		String oldValueColumnType = this.valueColumnType;
		this.valueColumnType = valueColumnType;
		firePropertyChangeWithCheck("Value Column Type", oldValueColumnType, valueColumnType);
	}
}
