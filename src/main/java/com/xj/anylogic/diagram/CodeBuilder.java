/*
 * Builds one String from class and superclass names, field records and option flags.
 */
package com.xj.anylogic.diagram;

import java.util.Collection;

public interface CodeBuilder {

	String build(String className, String superClassName, boolean makeFinal, Collection<StringRecord> fields, boolean fieldsOnly, boolean makeInner) ;

}
