/*
 * Query statement element that chooses between a table query and a written SQL statement, and can
 * feed each result row into either a collection or an agent population. The annotations link the
 * editing controls: the SQL editor is disabled for TABLE queries, and the feeding controls are
 * disabled while mapping is off. The collection and population selectors hide each other according
 * to the mapping type. Scalar setters report changes under the field's @Property string, but
 * changes to the pair list fire no event.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.references.CollectionReference;
import com.xj.anylogic.objectmodel.elements.references.EmbeddedObjectReference;
import com.xj.anylogic.objectmodel.support.propertysource.connectivity.QueryPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Query extends TableStatementElement {

	/**
	 * Defaults to TABLE, which disables the SQL statement editor until another query type is
	 * chosen.
	 */
	@Clone
	@Section(SectionName.QUERY_SECTION)	
	@Widget(WidgetType.QUERY_TYPE_RADIO)
	@Property("Query Type")
	private QueryTypeEnum queryType = QueryTypeEnum.TABLE;

	@Clone
	@Section(SectionName.QUERY_SECTION)
	@Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED_3_LINES)
	@TopAdjacement("Query Type")
	@Disable(conditions={@Condition(propertyName="Query Type", values=HideDisableValue.TABLE)})
	@Property("Query Sql Statement")
	private String sqlStatement = "";

	/**
	 * Off by default; while false, the mapping type, collection, population and execute-on-startup
	 * controls are all disabled.
	 */
	@Clone
	@Section(SectionName.DATA_FEEDING_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.FOR_EACH_ROW_ADD)
	@Property("Query Mapping")
	private boolean isMapping = false;
	
	/**
	 * Defaults to COLLECTION, which hides the population selector; switching to ACTIVE_OBJECT
	 * hides the collection selector instead.
	 */
	@Clone
	@Section(SectionName.DATA_FEEDING_SECTION)
	@Widget(WidgetType.QUERY_MAPPING_TYPE_RADIO)
	@LeftAdjacement("Query Mapping")
	@Disable(conditions={@Condition(propertyName="Query Mapping", values=HideDisableValue.BOOLEAN_FALSE)})
	@Property("Query Mapping Type")
	private QueryMappingTypeEnum mappingType = QueryMappingTypeEnum.COLLECTION;
	
	/**
	 * Its property name uses the Table Statement Element prefix, and it is placed below the
	 * population selector by naming that selector's property string.
	 */
	@Clone
	@Section(SectionName.DATA_FEEDING_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.EXECUTE_ON_STARTUP)
	@TopAdjacement("Query EO Reference Prop")
	@Disable(conditions={@Condition(propertyName="Query Mapping", values=HideDisableValue.BOOLEAN_FALSE)})
	@Property("Table Statement Element Execute On Startup")
	private boolean executeOnStartup = true;
	
	/**
	 * Created on the first add; unlike the lists in Insert and MappingTable, changes to it fire no
	 * property change event.
	 */
	@Clone
	private List<Pair<String,String>> mappingList;
	
	/**
	 * Shown only while the mapping type is not ACTIVE_OBJECT; starts null.
	 */
	@Section(SectionName.DATA_FEEDING_SECTION)
	@Widget(WidgetType.QUERY_COLLECTION_COMBO)
	@Label(LabelsRepo.COLLECTION)
	@TopAdjacement("Query Mapping")
	@Disable(conditions={@Condition(propertyName="Query Mapping", values=HideDisableValue.BOOLEAN_FALSE)})
	@Hide(conditions={@Condition(propertyName="Query Mapping Type", values=HideDisableValue.ACTIVE_OBJECT)})	
	@Property("Query Collection Reference Prop")
	private CollectionReference collectionReference = null;

	/**
	 * Shown only while the mapping type is not COLLECTION; starts null.
	 */
	@Section(SectionName.DATA_FEEDING_SECTION)
	@Widget(WidgetType.QUERY_EO_COMBO)
	@Label(LabelsRepo.AGENT_POPULATION)
	@TopAdjacement("Query Collection Reference Prop")
	@Disable(conditions={@Condition(propertyName="Query Mapping", values=HideDisableValue.BOOLEAN_FALSE)})
	@Hide(conditions={@Condition(propertyName="Query Mapping Type", values=HideDisableValue.COLLECTION)})
	@Property("Query EO Reference Prop")
	private EmbeddedObjectReference embeddedObjectReference = null;
	
	public Query() {
		super();
	}
	
	public Query(String name) {
		super(name);
	}
	
	public CollectionReference getCollectionReference() {
		return collectionReference;
	}

	public void setCollectionReference(CollectionReference collectionReference) {
		CollectionReference oldCollectionReference = this.collectionReference; 
		this.collectionReference = collectionReference;
		firePropertyChangeWithCheck("Query Collection Reference Prop", oldCollectionReference, this.collectionReference);
	}

	public EmbeddedObjectReference getEmbeddedObjectReference() {
		return embeddedObjectReference;
	}

	public void setEmbeddedObjectReference(
			EmbeddedObjectReference embeddedObjectReference) {
		EmbeddedObjectReference oldEmbeddedObjectReference = this.embeddedObjectReference; 
		this.embeddedObjectReference = embeddedObjectReference;
		firePropertyChangeWithCheck("Query EO Reference Prop", oldEmbeddedObjectReference, this.embeddedObjectReference);
	}

	/**
	 * Creates a QueryPropertySource once and caches it; other adapter classes fall through to the
	 * superclass.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class clazz){
		if(clazz == IPropertySource.class){
			if ( propertySource == null ) {
				propertySource = new QueryPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(clazz);
	}

	/**
	 * Read-only view of the live list, or an immutable empty list when no pair has been added yet.
	 */
	@SuppressWarnings("unchecked")
	public List<Pair<String, String>> getMappingList() {
		return mappingList != null ? Collections.unmodifiableList(mappingList) : (List<Pair<String, String>>)Collections.EMPTY_LIST;
	}

	/**
	 * Appends the pair and returns its index, so the first pair on a fresh list gets 0.
	 */
	public int addMappingPair(Pair<String, String> pair) {
		if(mappingList == null) {
			mappingList = new ArrayList<Pair<String,String>>();
		}
		mappingList.add(pair);
		return mappingList.size()-1;
	}

	public void addMappingPair(int index, Pair<String, String> pair) {
		if(mappingList == null) {
			mappingList = new ArrayList<Pair<String,String>>();
		}
		mappingList.add(index, pair);
	}

	/**
	 * Needs a list created by an earlier add; an index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void setMappingPair(int index, Pair<String, String> pair) {
		if(mappingList == null) {
			throw new IllegalArgumentException("Mapping list is empty!");
		}
		mappingList.set(index, pair);
	}

	/**
	 * Removes the first equal pair; throws IllegalArgumentException if the list is unset or holds
	 * no such pair.
	 */
	public void removeMappingPair(Pair<String, String> pair) {
		if(mappingList == null) {
			throw new IllegalArgumentException("Pair doesn't exists in list");
		}
		if(!mappingList.remove(pair)){
			throw new IllegalArgumentException("Pair doesn't exists in list");
		}
	}

	public QueryMappingTypeEnum getMappingType() {
		return mappingType;
	}

	public void setMappingType( QueryMappingTypeEnum mappingType ) {
		QueryMappingTypeEnum oldMappingType = this.mappingType;
		this.mappingType = mappingType;
		firePropertyChangeWithCheck("Query Mapping Type", oldMappingType, this.mappingType);
	}

	public boolean isExecuteOnStartup() {
		return executeOnStartup;
	}
	
	public void setExecuteOnStartup( boolean executeOnStartup ) {
		Boolean oldValue = this.executeOnStartup;
		this.executeOnStartup = executeOnStartup;
		firePropertyChangeWithCheck("Table Statement Element Execute On Startup", oldValue, this.executeOnStartup);
	}

	public QueryTypeEnum getQueryType() {
		return queryType;
	}

	/**
	 * Switching to TABLE disables the SQL editor through the annotation on sqlStatement, but the
	 * stored statement is left in place.
	 */
	public void setQueryType( QueryTypeEnum queryType ) {
		QueryTypeEnum oldQueryType = this.queryType;
		this.queryType = queryType;
		firePropertyChangeWithCheck("Query Type", oldQueryType, this.queryType);
	}

	public String getSqlStatement() {
		return sqlStatement;
	}

	public void setSqlStatement( String sqlStatement ) {
		String oldSqlStatement = this.sqlStatement;
		this.sqlStatement = sqlStatement;
		firePropertyChangeWithCheck("Query Sql Statement", oldSqlStatement, this.sqlStatement);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.QUERY;
	}

	/**
	 * Backs the "Query Mapping" checkbox, whose false value disables the data feeding controls.
	 */
	public boolean isMapping() {
		return isMapping;
	}

	public void setMapping( boolean isMapping ) {
		Boolean oldValue = this.isMapping;
		this.isMapping = isMapping;
		firePropertyChangeWithCheck("Query Mapping", oldValue, this.isMapping);
	}
}
