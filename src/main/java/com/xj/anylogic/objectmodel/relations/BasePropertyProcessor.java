/*
 * Stores the one property name a processor reacts to, fixed at construction, so subclasses only
 * add the reaction.
 */
package com.xj.anylogic.objectmodel.relations;

/**
 * Auxiliary processor with single functionality
 */
abstract class BasePropertyProcessor implements PropertyProcessor {
	protected final String propertyName;
	
	public BasePropertyProcessor(String propertyName) {
		this.propertyName = propertyName;
	}
	
	@Override
	public String getPropertyName() {
		return propertyName;
	}
}
