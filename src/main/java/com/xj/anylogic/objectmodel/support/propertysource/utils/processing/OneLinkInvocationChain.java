package com.xj.anylogic.objectmodel.support.propertysource.utils.processing;

/**
 * Chain for properties declared directly on the object: the methods are invoked on the object itself.
 */
public class OneLinkInvocationChain implements InvocationChain {
    @Override
    public Object getInvocationObject(Object origObject) {
        return origObject;
    }

    @Override
    public InvocationChain getParentChain() {
        return null;
    }
}
