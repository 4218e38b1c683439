/*
 * Default element sizes in diagram units; FlowPointUtils halves them to get distances to element
 * bounds.
 */
package com.xj.anylogic.diagram;

public class SizeConstants {

	// Model elements default sizes
	public static final int PARAMETER_SIZE = 14;
	public static final int AUX_VARIABLE_SIZE = 14;
	public static final int MODEL_ELEMENT_SIZE = 16;
	
}
