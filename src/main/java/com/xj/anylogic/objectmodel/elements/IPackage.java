package com.xj.anylogic.objectmodel.elements;

/**
 * The workspace requires this name to be unique across its models and libraries.
 */
public interface IPackage {

    /**
     * Return java package name.
     *
     * Example:
     * "groovy.main" or "java.helpers"
     *
     * @return java package name
     */
    public String getJavaPackageName();
}
