/*
 * Mutable holder pairing a string key with a value of any type. Either part may be replaced later,
 * and null is accepted.
 */
package com.xj.anylogic.objectmodel.support;

public class KeyValuePair {
	private String key;
	private Object value;
	
	public KeyValuePair(String key, Object value){
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	
}
