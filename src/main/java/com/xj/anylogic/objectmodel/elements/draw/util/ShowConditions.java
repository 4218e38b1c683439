/*
 * Decides whether a property entry is shown for a selection of model elements: isShowed requires
 * every selected element to pass both the hide and the disable condition arrays. Each condition is
 * checked against the element and its IPropertySource adapter. A StateCondition passes while a
 * named property differs from a stored value, or when a stored static Method returns true.
 * NewStateCondition passes while the property matches none of several values, or delegates to an
 * IRule. Both condition arrays must be set before the checks run.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.properties.IPropertySource;

public class ShowConditions 
{
	private StateCondition[] hideConditions;
	private StateCondition[] disableConditions;
	private String[] dependentProperties;
	private boolean isHided = false;
	
	public ShowConditions()	{	}
	
	/**
	 * Returns true only if every hide condition holds for every selected element, and an empty
	 * selection gives true. Each selected object must be an AbstractModelElement, or the cast
	 * throws ClassCastException.
	 */
	public boolean isVisible(IStructuredSelection selection) 
	{
		boolean showed = true;
		for (Object obj : selection.toArray())
		{
			AbstractModelElement obj2 = (AbstractModelElement)obj; 
			IPropertySource propertySource = (IPropertySource) obj2.getAdapter(IPropertySource.class);
			for (StateCondition c : hideConditions)
			{
				// Once a condition yields false the result cannot become true again, so both loops
				// stop and false is returned.
				showed &= c.getState(propertySource, obj2);
				if (!showed) break;
			}
			if (!showed) break;
		}
		return showed;
	}
	
	/**
	 * Uses the same all-must-pass scheme as isVisible, but over disableConditions.
	 */
	public boolean isEnabled(IStructuredSelection selection) 
	{
		boolean enabled = true;
		for (Object obj : selection.toArray())
		{
			AbstractModelElement obj2 = (AbstractModelElement)obj; 
			IPropertySource propertySource = (IPropertySource) obj2.getAdapter(IPropertySource.class);
			for (StateCondition c : disableConditions)
			{
				enabled &= c.getState(propertySource, obj2);
				if (!enabled) break;
			}
			if (!enabled) break;
		}
		return enabled;
	}
	
	public boolean isShowed(IStructuredSelection selection)
	{
		// Because of the short-circuit &&, the disable conditions are evaluated only when the hide
		// conditions have all passed.
		if (isVisible(selection) && isEnabled(selection)) return true;
		return false;
	}

	public StateCondition[] getHideConditions() {
		return hideConditions;
	}

	public void setHideConditions(StateCondition[] hideConditions) {
		this.hideConditions = hideConditions;
	}

	public StateCondition[] getDisableConditions() {
		return disableConditions;
	}

	public void setDisableConditions(StateCondition[] disableConditions) {
		this.disableConditions = disableConditions;
	}

	public boolean isHided() {
		return isHided;
	}

	public void setHided(boolean isHided) {
		this.isHided = isHided;
	}

	public String[] getDependentProperties() {
		return dependentProperties;
	}

	public void setDependentProperties(String[] dependentProperties) {
		this.dependentProperties = dependentProperties;
	}

	public static class StateCondition
	{
		protected String propertyName;
		private Object propertyValue;
		
		public StateCondition(String propertyName, Object propertyValue)
		{
			this.propertyName = propertyName;
			this.propertyValue = propertyValue;
		}
		public StateCondition()
		{	
		}
		public String getPropertyName() {
			return propertyName;
		}
		public void setPropertyName(String propertyName) {
			this.propertyName = propertyName;
		}
		public Object getPropertyValue() {
			return propertyValue;
		}
		public void setPropertyValue(Object propertyValue) {
			this.propertyValue = propertyValue;
		}
		// A Method value is a static predicate on the element; otherwise the state is true
		// while the property differs from the stored value.
		public boolean getState(IPropertySource propertySource, AbstractModelElement modelElement)
		{
			if (propertyValue instanceof Method)
			{
				try {
					// The Method is invoked with a null receiver, so it must be static, take the
					// element as its only argument and return a Boolean.
					return (Boolean) ((Method)propertyValue).invoke(null, new Object[] {modelElement});
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				// When the reflective call fails, the condition counts as passed, so the element
				// is not hidden or disabled.
				return true;
			}
			Object val = propertySource.getPropertyValue(propertyName);
			// For example, a stored value "none" gives false when the property is "none" and true
			// for any other value.
			return !equals(propertyValue, val);
		}
		
		public static boolean equals(Object obj1, Object obj2)
		{
			// Two nulls are equal and null never equals a non-null value; otherwise obj1.equals
			// decides.
			if (obj1 == null)
			{
				if (obj2 == null) return true;
				else return false;
			}
			return obj1.equals(obj2);
		}
	}
	
	public static class NewStateCondition extends StateCondition
	{
		private Object[] propertyValues;
		private IRule rule;
		public NewStateCondition(String propertyName, Object[] propertyValues)
		{
			this.propertyName = propertyName;
			this.propertyValues = propertyValues;
		}
		
		public NewStateCondition(IRule rule)
		{
			this.rule = rule;
		}
		
		public NewStateCondition(String propertyName, IRule rule)
		{
			this.propertyName = propertyName;
			this.rule = rule;
		}
		public Object[] getPropertyValues() {
			return propertyValues;
		}
		public IRule getRule() {
			return rule;
		}
		@Override
		public boolean getState(IPropertySource propertySource, AbstractModelElement modelElement)
		{
			// A rule takes precedence over the property values. A ClassCastException from the rule
			// is logged and makes the condition fail, unlike the base class, which passes on a
			// failed call.
			if (rule != null)
			{
				try
				{
					return rule.getState(modelElement);
				}catch(ClassCastException e)
				{
					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
					return false;
				}
			}else{
				Object val = propertySource.getPropertyValue(propertyName);
				boolean contains = false;
				// For example, with values {A, B} and a property equal to B, contains becomes true
				// and the condition fails. propertyValues must be non-null whenever no rule is
				// set.
				for (Object propertyValue : propertyValues)
				{
					contains |= equals(propertyValue, val);
				}
				return !contains;
			}
		}
	}
}
