/*
 * Resolves, from a root object, the object a mapped method must run on.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils.processing;

public interface InvocationChain {
    public Object getInvocationObject(Object origObject) throws IllegalAccessException;
    public InvocationChain getParentChain();
}
