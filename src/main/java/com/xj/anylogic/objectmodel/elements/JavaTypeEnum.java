/*
 * The three kinds of Java type a JavaClass element can represent.
 */
package com.xj.anylogic.objectmodel.elements;

public enum JavaTypeEnum {
    JAVA_CLASS, JAVA_INTERFACE, JAVA_ANNOTATION
}
