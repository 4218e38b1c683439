package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

/**
 * Interface for shapes whose engine class supports self destroying
 */
public interface IEngineDestroyableClass {

	/**
	 * Calling such method must destroy underlying engine class instance
	 *
	 * @return name of the call method
	 */
	String getEngineDestroyMethodName();

}
