/*
 * A model element that pairs a Parameter with an OperationEnum and a string value to express a
 * comparison such as parameter == value. Each setter fires a named property change. Equality is
 * based on all three fields. In the element tree it is a leaf whose parent is its model parent.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;

public class HideCondition extends AbstractModelElement {
	
	@Clone(cloneReference=false)
	private Parameter parameter = null;
	@Clone
	private OperationEnum operation = OperationEnum.EQUALS;
	@Clone
	private String value = "";
	
	public HideCondition() {}
	
	/**
	 * Assigns the fields directly, so no property change events fire during construction.
	 */
	public HideCondition(Parameter parameter, OperationEnum operation, String value) {
		super();
		this.parameter = parameter;
		this.operation = operation;
		this.value = value;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HideCondition)) {
			return false;
		}
		HideCondition cond = (HideCondition)o;
		// All three fields must match for two conditions to be equal, and a null parameter or
		// value matches only null. Example: (p, EQUALS, "1") equals another (p, EQUALS, "1") but
		// not (p, NOT_EQUALS, "1"). Parameters are compared with Parameter.equals.
		if ((cond.parameter == null ? parameter == null : cond.parameter.equals(parameter)) 
				&& cond.operation.equals(operation) 
				&& (cond.value == null ? value == null : cond.value.equals(value))
				) {
			return true;
		}
		return false;
	}

	public OperationEnum getOperation() {
		return operation;
	}

	public void setOperation(OperationEnum operation) {
		OperationEnum oldOperation = this.operation;
		this.operation = operation;
		firePropertyChangeWithCheck("Operation", oldOperation, this.operation);
	}

	public Parameter getParameter() {
		return parameter;
	}

	public void setParameter(Parameter parameter) {
		Parameter oldParamter = this.parameter;
		this.parameter = parameter;
		firePropertyChangeWithCheck("Parameter", oldParamter, this.parameter);
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		String oldValue = this.value;
		this.value = value;
		firePropertyChangeWithCheck("Value", oldValue, this.value);
	}
	
	@Override
	public String getObjectTypeName() {
		return "Hide Condition";
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// A null result marks this as a leaf with no child nodes.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		return getParent();
	}

}
