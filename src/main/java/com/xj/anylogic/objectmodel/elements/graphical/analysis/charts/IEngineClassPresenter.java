package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.util.CodeGenMethod;

/**
 * Interface for shapes that have a corresponding engine class
 */
public interface IEngineClassPresenter {
	/**
	 * Gets the name of the engine class
	 */
	@CodeGenMethod
	String getEngineShapeClassName();
}
