/*
 * Captures one expression property of a DynamicVariable or CustomExpression: its owner, property
 * name, code text, and the numbered pseudo-properties stored next to it. load reads these from an
 * IPropertyStore. equals and hashCode use only owner and property name, so two snapshots of the
 * same property taken at different times are equal. codeFieldsEqual compares their contents
 * instead. Pairs of such snapshots are what ExpressionsRefactorer.refactorExpression consumes.
 */
package com.xj.anylogic.objectmodel.support.refactoring;

import com.xj.anylogic.codegen.markup.IPropertyStore;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpressionCode
{
	protected final AbstractModelElement owner;
	protected final String propertyName;
	protected final String expression;
	private final Map<String, String> additionalProperties;
	
	/**
	 * Rejects owners other than DynamicVariable or CustomExpression and any null argument; the map
	 * is stored as passed in, and load always passes an unmodifiable one.
	 */
	protected ExpressionCode(AbstractModelElement owner, String propertyName, String expression,
			Map<String, String> additionalProperties)
	{
		if (!(owner instanceof DynamicVariable || owner instanceof CustomExpression) || propertyName == null ||
				expression == null || additionalProperties == null)
			throw new IllegalArgumentException();
		
		this.owner = owner;
		this.propertyName = propertyName;
		this.expression = expression;
		this.additionalProperties = additionalProperties;
	}
	
	/**
	 * Calculates hash code based only on owner and property name.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((propertyName == null) ? 0 : propertyName.hashCode());
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		return result;
	}
	
	/**
	 * Compares only owner and property name.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses exact class comparison, so an instance of a subclass never equals a plain
		// ExpressionCode.
		if (getClass() != obj.getClass())
			return false;
		ExpressionCode other = (ExpressionCode)obj;
		if (propertyName == null)
		{
			if (other.propertyName != null)
				return false;
		}
		else if (!propertyName.equals(other.propertyName))
			return false;
		if (owner == null)
		{
			if (other.owner != null)
				return false;
		}
		else if (!owner.equals(other.owner))
			return false;
		return true;
	}
	
	public Map<String, String> getAdditionalProperties()
	{
		return additionalProperties;
	}
	
	public String getExpression()
	{
		return expression;
	}
	
	public String getPropertyName()
	{
		return propertyName;
	}
	
	public AbstractModelElement getOwner()
	{
		return owner;
	}
	
	public static ExpressionCode load(IPropertyStore propertyStore, AbstractModelElement element,
			String implPropertyName)
	{
		if (propertyStore == null || element == null || implPropertyName == null)
			throw new IllegalArgumentException();
		
		final String code = propertyStore.getPropertyValue(element, implPropertyName);
		// A missing main value yields null and a message on standard error instead of an
		// exception.
		if (code == null)
		{
			System.err.println("ExpressionCode.load(): expression not found for " + element + ", " + implPropertyName);
			return null;
		}
		
		Map<String, String> additionalProperties = new HashMap<String, String>();
		String pseudoPropName;
		// Probes suffixes 0, 1, 2, … and stops at the first missing one; for example, with
		// "X_pseudo_property0" and "X_pseudo_property1" present and index 2 absent, the map gets
		// two entries, and any entries after a gap are never read.
		for (int i = 0;; i++)
		{
			pseudoPropName = implPropertyName + "_pseudo_property" + i;
			String propValue = propertyStore.getPropertyValue(element, pseudoPropName);
			if (propValue == null)
				break;
			
			additionalProperties.put(pseudoPropName, propValue);
		}
		
		return new ExpressionCode(element, implPropertyName, code, Collections.unmodifiableMap(additionalProperties));
	}
	
	/**
	 * Compares text and pseudo-properties but not owner; otherCode must be non-null or a
	 * NullPointerException is thrown.
	 */
	public boolean codeFieldsEqual(ExpressionCode otherCode)
	{
		if (expression.equals(otherCode.expression) && additionalProperties.equals(otherCode.additionalProperties))
			return true;
		return false;
	}
	
	@Override
	public String toString()
	{
		return '(' + String.valueOf(owner) + ", " + propertyName + "," + expression + "," + additionalProperties + ')';
	}
}
