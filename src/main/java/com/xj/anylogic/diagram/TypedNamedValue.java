/*
 * Immutable triple of a value kind, a name and a value, set in the constructor and exposed only
 * through getters. The kind is DATASET or SCALAR.
 */
package com.xj.anylogic.diagram;

public class TypedNamedValue {
	
	public enum ValueKind {
		DATASET,
		SCALAR;
	};
	
	private final ValueKind kind;
	
	private final String name;
	
	private final String value;
	
	public TypedNamedValue(ValueKind kind, String name, String value) {
		this.kind = kind;
		this.name = name;
		this.value = value;
	}

	public ValueKind getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
	
}
