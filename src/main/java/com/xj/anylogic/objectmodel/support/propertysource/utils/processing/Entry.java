/*
 * Pairs a reflected getter or setter with the chain of fields leading from a root object to the
 * object that declares it, and invokes the method on that object.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils.processing;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.lang.reflect.Method;

public class Entry {
    private final Method method;
    private final InvocationChain chain;

    public Entry(Method method, InvocationChain chain) {
        this.method = method;
        this.chain = chain;
    }

    public Object invokeGetMethodOnObject(Object object) {
        Object value = null;
        // The method name gates the call: a method not named as a getter gives null, and a failure
        // while resolving the target or invoking is logged and also gives null.
        if (method.getName().startsWith("get") || method.getName().startsWith("is")) {
            try {
                value = method.invoke(chain.getInvocationObject(object));
            } catch (Exception e) {
                ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "Exception occured during get method invocation on corresponding method reference.", e);
            }
        }
        return value;
    }

    public void invokeSetMethodOnObject(Object object, Object newValue) {
        if (method.getName().startsWith("set")) {
            try {
                // An IllegalArgumentException, such as a value of the wrong type, is dropped
                // without logging; other failures are logged.
                method.invoke(chain.getInvocationObject(object), newValue);
            } catch (IllegalArgumentException iae) {
                // ignored
            } catch (Exception e) {
                ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "Exception occured during set method invocation on corresponding method reference.", e);
            }
        }
    }
}
