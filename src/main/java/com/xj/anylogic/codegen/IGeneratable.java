/*
 * Element whose Java resources ISourceManager.generate can ask to be rebuilt.
 */
package com.xj.anylogic.codegen;


public interface IGeneratable {

	void recreateJavaResources();
	
}
