/*
 * Exposes a name and a type, both as strings.
 */
package com.xj.anylogic.objectmodel.elements;

public interface ITypedParameter {
	
	public String getName();
	public String getType();

}
