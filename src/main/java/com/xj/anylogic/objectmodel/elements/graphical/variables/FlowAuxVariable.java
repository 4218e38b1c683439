/*
 * A deprecated dynamic variable that stores a formula and a value as code strings, plus external,
 * constant and flow flags. Each setter stores the new value and reports the change through
 * firePropertyChangeWithCheck under a named property. The formula and value are normalized by
 * formatCodeValue when stored and by formatOutputValue when read. The flow flag switches on by
 * itself when a FlowStockDependenceConnection is attached in either direction, and it decides
 * which type name getObjectTypeName reports.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.graphical.connections.FlowStockDependenceConnection;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

@Deprecated
public class FlowAuxVariable extends DynamicVariable {

	@Clone
	private boolean external = false;

	@Clone
	private boolean constant = false;
	
	@CodeField
	@Clone
	private String formula = "";

	@CodeField
	@Clone
	private String value = "";

	/**
	 * Connecting a FlowStockDependenceConnection sets this to true; nothing in this class clears
	 * it again except an explicit setFlow(false).
	 */
	@Clone
	private boolean flow = false;

	public FlowAuxVariable() {
	}

	public FlowAuxVariable(String name) {
		super(name);
	}

	public boolean isConstant() {
		return constant;
	}

	public void setConstant(boolean constant) {
		boolean oldConstant = this.constant;
		this.constant = constant;
		firePropertyChangeWithCheck("Constant", oldConstant, constant);
	}

	public boolean isExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		boolean oldExternal = this.external;
		this.external = external;
		firePropertyChangeWithCheck("External", oldExternal, external);
	}

	public String getFormula() {
		return formatOutputValue(formula);
	}

	public void setFormula(String formula) {
		String oldFormula = this.formula;
		// The stored form is what goes into the change event, so getFormula may not return the
		// exact string passed in here.
		this.formula = formatCodeValue(formula);
		firePropertyChangeWithCheck("Formula", oldFormula, this.formula);
	}

	public String getValue() {
		return formatOutputValue(value);
	}

	public void setValue(String value) {
		String oldValue = this.value;
		this.value = formatCodeValue(value);
		firePropertyChangeWithCheck("Value", oldValue, this.value);
	}

	public boolean isFlow() {
		return flow;
	}

	public void setFlow(boolean flow) {
		boolean oldFlow = this.flow;
		this.flow = flow;
		firePropertyChangeWithCheck("Flow", oldFlow, flow);
	}


	@Override
	public String getObjectTypeName() {
		// The flow flag picks the label: a variable made a flow by a stock dependence connection
		// reports FLOW_VARIABLE_TYPE, otherwise AUX_VARIABLE_TYPE.
		if (isFlow()) {
			return UiStrings.FLOW_VARIABLE_TYPE;
		} else {
			return UiStrings.AUX_VARIABLE_TYPE;
		}
	}

	@Override
	public void addOutgoingConnection(IConnection connection) {
		// The base registration runs first, so the connection is already recorded when listeners
		// receive the Flow change event below.
		super.addOutgoingConnection(connection);
		if (connection instanceof FlowStockDependenceConnection) {
			// The guard skips setFlow when the variable is already a flow, so further stock
			// dependence connections fire no event.
			if (!flow) {
				setFlow(true);
			}
		}
	}

	@Override
	public void addIncomingConnection(IConnection connection) {
		super.addIncomingConnection(connection);
		// Same rule as for outgoing connections: either end of a FlowStockDependenceConnection
		// marks this variable as a flow.
		if (!flow && connection instanceof FlowStockDependenceConnection) {
			setFlow(true);
		}
	}

}
