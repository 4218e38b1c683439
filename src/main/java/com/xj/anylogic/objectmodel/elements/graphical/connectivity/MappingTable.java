/*
 * Model element, not a graphical one, that pairs a key value string with an ordered list of string
 * pairs. The pair list is created on the first add and exposed only through a read-only view, and
 * each add, replace and remove reports a change event. In the element tree it is a leaf whose tree
 * parent is its model parent.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.connectivity.MappingTablePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class MappingTable extends AbstractModelElement{
	
	@Clone
	@Property("Mapping Table Key Value")
	private String keyValue = "";
	
	/**
	 * Null until the first add; getMappingList maps null to an immutable empty list.
	 */
	@Clone
	private List<Pair<String, String>> mappingList;
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter( Class clazz ) {
		if ( clazz == IPropertySource.class ) {
			if ( propertySource == null ) {
				propertySource = new MappingTablePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(clazz);
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue( String keyValue ) {
		String oldKeyValue = this.keyValue;
		this.keyValue = keyValue;
		firePropertyChangeWithCheck("Mapping Table Key Value", oldKeyValue, this.keyValue);
	}
	
	public int addMappingPair(Pair<String,String> pair) {
		if(mappingList == null) {
			mappingList = new ArrayList<Pair<String,String>>();
		}
		mappingList.add(pair);
		firePropertyChangeWithCheck("Add Pair Value", null, pair);
		return mappingList.size()-1;
	}
	
	/**
	 * Inserts at index and shifts later pairs right; index must lie in 0..size, so on a fresh list
	 * only 0 is valid.
	 */
	public void addMappingPair(int index, Pair<String,String> pair) {
		if(mappingList == null) {
			mappingList = new ArrayList<Pair<String,String>>();
		}
		mappingList.add(index, pair);
		firePropertyChangeWithCheck("Add Pair Value", null, pair);
	}

	public void setMappingPair(int index, Pair<String, String> pair) {
		if(mappingList == null) {
			throw new IllegalArgumentException("Mapping list is empty!");
		}
		Pair<String,String> old = mappingList.set(index, pair);
		firePropertyChangeWithCheck("Set Pair Value", old, pair);
	}

	@SuppressWarnings("unchecked")
	public List<Pair<String, String>> getMappingList() {
		return mappingList != null ? Collections.unmodifiableList(mappingList) : (List<Pair<String, String>>)Collections.EMPTY_LIST;
	}
	
	/**
	 * An unset list and an absent pair both throw IllegalArgumentException before any event is
	 * fired.
	 */
	public void removeMappingPair(Pair<String, String> pair) {
		if(mappingList == null) {
			throw new IllegalArgumentException("Pair doesn't exists in list");
		}
		if(!mappingList.remove(pair)){
			throw new IllegalArgumentException("Pair doesn't exists in list");
		}
		firePropertyChangeWithCheck("Remove Pair Value", null, pair);
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.MAPPING_TABLE;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	/**
	 * Casts the model parent straight to ITreeNode; a null parent yields null, and a parent that
	 * is not an ITreeNode throws ClassCastException.
	 */
	@Override
	public ITreeNode getTreeParent() {
		return (ITreeNode) getParent();
	}	
}
