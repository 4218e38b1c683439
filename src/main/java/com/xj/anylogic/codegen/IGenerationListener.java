/*
 * Notified before and after a Java resource is generated, with a mode value.
 */
package com.xj.anylogic.codegen;

import com.xj.anylogic.codegen.markup.JavaResource;

public interface IGenerationListener {
	void beforeGenerate(JavaResource sJavaResource, int mode);
	void afterGenerate (JavaResource sJavaResource, int mode);
}
