/*
 * Supplies one String through a method marked with the CodeGenMethod annotation.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.util.CodeGenMethod;

public interface EngineConstantProvider {

	@CodeGenMethod
	public String getEngineConstant();

}
