/*
 * Creates a source manager for a given model, and registers generation listeners at the level of
 * the factory.
 */
package com.xj.anylogic.codegen;

import com.xj.anylogic.objectmodel.elements.Model;

public interface ISourceManagerFactory {

	ISourceManager newSourceManager(Model model);
	
	void registerGenerationListener(IGenerationListener listener);
	
	void unregisterGenerationListener(IGenerationListener listener);

	
}
