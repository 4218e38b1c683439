/*
 * Numerical method choice that supplies display text alongside the engine constant required by
 * EngineConstantProvider.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.diagram.EngineConstantProvider;

public interface INumericalMethods extends EngineConstantProvider {

	String getText();

}
