/*
 * Insert statement element that keeps an ordered list of string pairs on top of the table settings
 * inherited from TableStatementElement. The list is created on the first add, and each add,
 * replace and remove reports a change event. getMappingList hands out only a read-only view.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.support.propertysource.connectivity.InsertPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Insert extends TableStatementElement {
	/**
	 * Null until the first add, so readers go through getMappingList, which turns null into an
	 * empty list.
	 */
	@Clone
	private List<Pair<String, String>> mappingList;

	public Insert() {
		super();
	}

	public Insert(String name) {
		super(name);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class clazz) {
		if(clazz == IPropertySource.class){
			if(propertySource == null) {
				propertySource = new InsertPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(clazz);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.INSERT;
	}
	
	/**
	 * Appends the pair and returns its index, so the first pair on a fresh list gets 0; the event
	 * carries null as the old value.
	 */
	public int addMappingPair(Pair<String,String> pair) {
		if(mappingList == null) {
			mappingList = new ArrayList<Pair<String,String>>();
		}
		mappingList.add(pair);
		firePropertyChangeWithCheck("Add Pair Value", null, pair);
		return mappingList.size()-1;
	}
	
	public void addMappingPair(int index, Pair<String,String> pair) {
		if(mappingList == null) {
			mappingList = new ArrayList<Pair<String,String>>();
		}
		mappingList.add(index, pair);
		firePropertyChangeWithCheck("Add Pair Value", null, pair);
	}

	/**
	 * Unlike the add methods, this does not create the list; an index outside 0..size-1 throws
	 * IndexOutOfBoundsException from the ArrayList. The replaced pair is sent as the old value.
	 */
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
	 * Removes the first pair equal to the argument; an unset list and an absent pair both throw
	 * IllegalArgumentException, and no event fires in either case.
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
}
