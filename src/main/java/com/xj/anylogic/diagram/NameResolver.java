/*
 * Resolves a candidate name within a class, excluding one UUID.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;

public interface NameResolver {
	String resolveName(String candidateName, ActiveObjectClass entityClass, String excludeUUID);
}
