/*
 * Records one property edit on one element as old and new strings and applies or reverts it
 * through the element's IPropertySource adapter. The old value is read when the operation is
 * built. append chains edits to the same property, and addIfUnique keeps one entry per element and
 * property.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.util.PropertyNameFormatter;

import java.util.Iterator;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class SimplePropertyChangeOperation
{
private final AbstractModelElement element;
private final String propertyName;
private final String oldValue;
private final String newValue;
public SimplePropertyChangeOperation(AbstractModelElement element, String propertyName, String newValue)
{
	// The old value is captured here, before any execute; this path needs the adapter to exist and
	// the property value to be a String or null.
	this(element, propertyName, 
			(String)((IPropertySource)element.getAdapter(IPropertySource.class)).getPropertyValue(propertyName),
			newValue);
}
private SimplePropertyChangeOperation(AbstractModelElement element, String propertyName, String oldValue, String newValue)
{
	this.element = element;
	this.propertyName = propertyName;
	this.oldValue = oldValue;
	this.newValue = newValue;
}
public AbstractModelElement getElement()
{
	return element;
}
public String getPropertyName()
{
	return propertyName;
}
public String getPropertyNameMessage()
{
	return PropertyNameFormatter.format(propertyName);
}
public String getNewValue()
{
	return newValue;
}
public String getOldValue()
{
	return oldValue;
}

/**
 * Both directions silently do nothing when the element has no IPropertySource adapter.
 */
public void undo()
{
	IPropertySource source = (IPropertySource)element.getAdapter(IPropertySource.class);
	if (source != null)
		source.setPropertyValue(propertyName, oldValue);
}
public void execute()
{
	IPropertySource source = (IPropertySource)element.getAdapter(IPropertySource.class);
	if (source != null)
		source.setPropertyValue(propertyName, newValue);
}
/**
 * Keeps the first old value and replaces only the new one, so a->b appended with c gives a->c, and
 * undo returns to a.
 */
public SimplePropertyChangeOperation append(String newValue2)
{
	return new SimplePropertyChangeOperation(element, propertyName, oldValue, newValue2);
}

public String toString()
{
  // Produces (canonicalName.property:old->new).
  StringBuffer b=new StringBuffer();
  b.append('(');
  element.writeCanonicalName(b);
  b.append('.');
  b.append(propertyName);
  b.append(':');
  b.append(oldValue);
  b.append("->");
  b.append(newValue);
  b.append(')');
  return b.toString();
}

/**
 * Matches on the same element instance and an equal property name and returns whether the entry
 * was added; the first entry for a pair wins, so a later one with other values is dropped.
 */
public static boolean addIfUnique(List<SimplePropertyChangeOperation> users, SimplePropertyChangeOperation user)
{
	for (Iterator<SimplePropertyChangeOperation> it=users.iterator(); it.hasNext(); )
	{
		SimplePropertyChangeOperation item=it.next();
		if ( (item.element==user.element) && item.propertyName.equals(user.propertyName) ) return false;
	}
	users.add(user);
	return true;
}


}
