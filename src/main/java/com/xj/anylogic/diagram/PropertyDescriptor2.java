/*
 * Immutable description of one property: a name, whether it is a dataset or a scalar, a label, a
 * group and a double scale, all fixed in the constructor and exposed through getters.
 */
package com.xj.anylogic.diagram;

public class PropertyDescriptor2 {
	public enum ValueType { DATASET, SCALAR }
	
	private final ValueType valueType;
	
	private final String name;
	private final String label;
	private final String group;
	private final double scale;
	
	public PropertyDescriptor2(String name, ValueType type, String label,
			String group, double scale) {
		this.valueType = type;
		this.name = name;
		this.label = label;
		this.group = group;
		this.scale = scale;
	}

	public String getName() {
		return name;
	}

	public ValueType getValueType() {
		return valueType;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getGroup() {
		return group;
	}	
	
	public double getScale() {
		return scale;
	}
	
}
