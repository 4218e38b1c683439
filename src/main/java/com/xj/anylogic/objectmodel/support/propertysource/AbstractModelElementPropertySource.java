/*
 * Exposes a model element's properties by string id to the Eclipse properties view and to search.
 * Reads try the accessor map built for the element and fall back to getCustomPropertyValue. Writes
 * try setCustomPropertyValue first and fall back to the mutator map, so subclasses add or
 * intercept ids through those two hooks. Defaults registered by setDefaultPropertyValues drive
 * isPropertySet and resetPropertyValue. A search walk goes through the annotated property sections
 * and hands each string or number found in a value to the visitor, with indices locating it in
 * lists and records.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IFieldList;
import com.xj.anylogic.objectmodel.elements.draw.util.AnnotationAnalyser;
import com.xj.anylogic.objectmodel.elements.draw.util.PropertyEntry;
import com.xj.anylogic.objectmodel.elements.draw.util.SearchSupport;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.ItemReference;
import com.xj.anylogic.objectmodel.elements.references.PackageReference;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.objectmodel.support.propertysource.utils.IRecordList;
import com.xj.anylogic.objectmodel.support.propertysource.utils.processing.AbstractMapFiller;
import com.xj.anylogic.objectmodel.support.propertysource.utils.processing.Entry;
import com.xj.anylogic.objectmodel.support.search.ISearchTarget;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.util.PropertyNameFormatter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class AbstractModelElementPropertySource<T extends AbstractModelElement> implements ISearchTarget, IPropertySource
{
	public AbstractModelElementPropertySource(T element)
	{
		this.element = element;
		// Subclass overrides run here, before the subclass constructor body and while the accessor
		// and mutator maps are still empty.
		setDefaultPropertyValues();
		// The lookups below accept a null map and treat every id as unknown to it.
		accessorMap = AbstractMapFiller.getAccessorMap(this.element);
		mutatorMap = AbstractMapFiller.getMutatorMap(this.element);
	}


	// =========================================================================
	//   IPropertySource methods
	// =========================================================================

	// not implemented
    @Override
	public Object getEditableValue()
    {
        return null;
    }

    @Override
	public final Object getPropertyValue(Object propertyIdObj)
    {
        // A non-String id is logged to stderr and read as null, whereas setPropertyValue throws
        // for one.
        if ((propertyIdObj instanceof String) == false)
        {
            System.err.println("AbstractModelElementPropertySource.getPropertyValue(): incorrect propertyName (should be String): " + propertyIdObj);
            return null;
        }

        return getPropertyValue((String)propertyIdObj);
    }

    public Object getPropertyValue(String id)
    {
		// FieldResult separates an accessor that returned null from an id with no accessor, so
		// only the latter falls through to the custom lookup.
		FieldResult fr = invokeGetForField(id);
		Object resultValue = fr.getValue();
		if (fr.isFound() == false)
		{
	        resultValue = getCustomPropertyValue(id);
		}
		return resultValue;
    }

    protected Object getCustomPropertyValue(String id)
    {
    	// Ids known neither here nor to a subclass read as null, the same as a property whose
    	// value is null.
    	if ("Object Type Name".equals(id))
    	{
    		return element.getObjectTypeName();
    	}
    	else if ("Engine Version".equals(id))
    	{
    		return element.getEngineVersion();
    	}

        return null;
    }

    @Override
	public final void setPropertyValue(Object name, Object value)
    {
        if ((name instanceof String) == false)
        {
            throw new IllegalArgumentException("id must be String value");
        }
        setPropertyValue((String)name, value);
    }

    public void setPropertyValue(String id, Object value)
    {
    	// The custom hook runs first, so a subclass can intercept an id that the mutator map also
    	// handles; an id known to neither path is ignored without error.
    	boolean processed = setCustomPropertyValue(id, value);
    	if (!processed)
    	{
	        processed = invokeSetForField(id, value);
    	}
    }

    protected boolean setCustomPropertyValue(String id, Object value)
    {
    	boolean processed = false;
    	return processed;
    }

    @Override
	public IPropertyDescriptor[] getPropertyDescriptors()
    {
        // The base offers no descriptors; subclasses such as ActiveObjectClassPropertySource build
        // their own list.
        return EMPTY_PROPERTY_DESCRIPTORS;
    }

	public String[][] getReportProperties()
	{
		throw new UnsupportedOperationException();
	}

	protected void setDefaultPropertyValues()
	{
		// nothing to do
	}

	/**
	 * Returns true is property has non-default value
	 */
	public boolean isPropertySet(Object objKey)
	{
		// An id with no registered default always counts as set. With a default, equality decides:
		// "Show label" defaulting to true is unset while it is true and set once it is false. A
		// null current value against a non-null default counts as set, and two nulls count as
		// unset.
		if (defaultPropertyValues.containsKey(objKey))
		{
			Object oValueCur = getPropertyValue(objKey);
			Object oDef = defaultPropertyValues.get(objKey);

			if (oValueCur != null && oDef != null)
			{
				return !oValueCur.equals(oDef);
			}
			else if (oValueCur != oDef)
			{
				return true;
			}

			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Sets default value to the property specified by its id
	 */
    @Override
	public void resetPropertyValue(Object id)
    {
        // Writes the registered default through the Object setter, so a non-String id throws and
        // an id with no default is written as null.
        setPropertyValue(id, defaultPropertyValues.get(id));
    }


    /**
     * Visitor object travers through element properties
     * for searching valid properties
     * @param visitor search visitor
     * @param propertyId id of the property to visit
     */
	public final void accept(ISearchVisitor visitor, String propertyId)
    {
		if (visited != null && !visited.add(propertyId)) {
			return; // a property is visited once per walk, whichever visit names it first
		}
		Object propertyValue = getPropertyValue(propertyId);

		// A record list is unwrapped to its record collection, which the array or List branch then
		// visits; a collection of any other type matches no branch and yields nothing.
		if (propertyValue instanceof IRecordList)
		{
			propertyValue = ((IRecordList)propertyValue).getRecords();
		}

		// Single strings and numbers carry NO_VALUE for both indices, and references are reported
		// by their name.
		if (propertyValue instanceof String || propertyValue instanceof Number)
		{
			visitor.visit(element, propertyId, Indicator.NO_VALUE, Indicator.NO_VALUE, String.valueOf(propertyValue));
		}
		else if (propertyValue instanceof ItemReference)
		{
			ItemReference itemReference = (ItemReference)propertyValue;
			visitor.visit(element, propertyId, Indicator.NO_VALUE, Indicator.NO_VALUE, itemReference.getItemName());
		}
		else if (propertyValue instanceof ClassReference)
		{
			ClassReference classReference = (ClassReference)propertyValue;
			visitor.visit(element, propertyId, Indicator.NO_VALUE, Indicator.NO_VALUE, classReference.getClassName());
		}
		else if (propertyValue instanceof PackageReference)
		{
			PackageReference pkgRef = (PackageReference)propertyValue;
			visitor.visit(element, propertyId, Indicator.NO_VALUE, Indicator.NO_VALUE, pkgRef.getPackageName());
		}
		else if (propertyValue instanceof IFieldList)
		{
			// The first index is the position in a collection and the second is the field within a
			// record, with NO_VALUE marking a level that does not apply; a lone record therefore
			// reports its fields in the second slot.
			IFieldList fieldList = (IFieldList)propertyValue;
			int size = fieldList.getFieldCount();
			for (int i = 0; i < size; i++)
			{
				Object val = fieldList.getFieldValue(i);
				// Field values other than strings and numbers, such as booleans or nested objects,
				// are skipped.
				if (val instanceof String || val instanceof Number)
				{
					visitor.visit(element, propertyId, Indicator.NO_VALUE, i, String.valueOf(val));
				}
			}
		}
		else if (propertyValue instanceof Object[])
		{
			Object[] collection = (Object[])propertyValue;
			for (int i = 0; i < collection.length; i++)
			{
				Object obj = collection[i];
				if (obj instanceof IFieldList)
				{
					IFieldList fieldList = (IFieldList)obj;
					int size = fieldList.getFieldCount();
					// For two records whose fields are "a" and 3, the visits are (0,0,"a"),
					// (0,1,"3"), then (1,0,…) and (1,1,…).
					for (int j = 0; j < size; j++)
					{
						Object val = fieldList.getFieldValue(j);
						if (val instanceof String || val instanceof Number)
						{
							visitor.visit(element, propertyId, i, j, String.valueOf(val));
						}
					}
				}
				else if (obj instanceof String || obj instanceof Number)
				{
					visitor.visit(element, propertyId, i, Indicator.NO_VALUE, String.valueOf(obj));
				}
			}
		}
		else if (propertyValue instanceof double[])
		{
			// Each double is reported as text, so 1.5 becomes "1.5"; other primitive arrays such
			// as int[] match neither this branch nor the Object[] one and are skipped.
			double[] collection = (double[])propertyValue;
			for (int i = 0; i < collection.length; i++)
			{
				visitor.visit(element, propertyId, i, Indicator.NO_VALUE, String.valueOf(collection[i]));
			}
		}
		else if (propertyValue instanceof List<?>)
		{
			List<?> collection = (List<?>)propertyValue;
			for (int i = 0; i < collection.size(); i++)
			{
				Object obj = collection.get(i);
				if (obj instanceof IFieldList)
				{
					IFieldList fieldList = (IFieldList)obj;
					int size = fieldList.getFieldCount();
					for (int j = 0; j < size; j++)
					{
						Object val = fieldList.getFieldValue(j);
						if (val instanceof String || val instanceof Number)
						{
							visitor.visit(element, propertyId, i, j, String.valueOf(val));
						}
					}
				}
				else if (obj instanceof String || obj instanceof Number)
				{
					visitor.visit(element, propertyId, i, Indicator.NO_VALUE, String.valueOf(obj));
				}
			}
		}
    }

	/**
	 * Visits the annotated properties whose widget supports search; a code-only widget gives just
	 * its code (dual) property. Subclasses add the properties that have no widget.
	 */
	@Override
	public void accept(ISearchVisitor visitor, boolean onlyEnabled) {
		visited = new HashSet<String>(); // a property may stand in more than one section, and a subclass may name it again
		for (SectionName section : SectionName.values()) {
			List<PropertyEntry> entries;
			try {
				entries = AnnotationAnalyser.INSTANCE.analyse(section.toString(), element.getClass());
			} catch (RuntimeException e) {
				continue; // a member of the section has no widget for this class: the section is not shown for it
			}
			for (PropertyEntry entry : entries) {
				SearchSupport support = entry.getWidgetType().getSearchSupport();
				// A fully searchable entry that also has a dual name yields both ids, while
				// SEARCH_NONE yields neither.
				if (support != SearchSupport.SEARCH_NONE && support != SearchSupport.SEARCH_IN_CODE_ONLY) {
					accept(visitor, entry.getPropertyName());
				}
				if (support != SearchSupport.SEARCH_NONE && entry.getDualPropertyName() != null) {
					accept(visitor, entry.getDualPropertyName());
				}
			}
		}
	}

	protected FieldResult invokeGetForField(String id)
	{
		// Starts as not found, so an id missing from the map, or a null map, reads as not found.
		FieldResult retResult = new FieldResult(null, false);
		if(accessorMap!=null)
		{
			Entry entry = accessorMap.get(id);
			if(entry!=null)
			{
				retResult.setValue(entry.invokeGetMethodOnObject(element));
				retResult.setFound(true);
			}
		}
		return retResult;
	}

	protected boolean invokeSetForField(String id, Object value)
	{
		boolean retResult=false;
		if(mutatorMap!=null)
		{
			Entry entry = mutatorMap.get(id);
			if(entry!=null)
			{
				// Returns true once a mutator is found, whatever the setter does with the value.
				entry.invokeSetMethodOnObject(element, value);
				retResult=true;
			}
		}
		return retResult;
	}

	/**
	 * Mutable pair of a read value and whether an accessor existed for the id.
	 */
	private class FieldResult
	{
		private FieldResult(Object retValue, boolean fieldFound)
		{
			this.value=retValue;
			this.found=fieldFound;
		}
		public Object getValue() { return this.value; }
		public void setValue(Object retValue) { this.value=retValue; }
		public boolean isFound() { return this.found; }
		public void setFound(boolean fieldFound) { this.found=fieldFound; }
		private Object value;
		private boolean found;
	}

	public PropertyDescriptor formPropertyDescriptor(String key, String category) {
		// The raw key stays the descriptor id, so it round-trips through getPropertyValue; only
		// the display name is formatted.
		PropertyDescriptor propertyDescriptor = new PropertyDescriptor(key, PropertyNameFormatter.format(key));
		propertyDescriptor.setCategory(category);
		return propertyDescriptor;
	}

	public T getElement() {
		return element;
	}

	protected static final IPropertyDescriptor[] EMPTY_PROPERTY_DESCRIPTORS = new IPropertyDescriptor[0];

	/**
	 * Filled by setDefaultPropertyValues overrides; the presence of a key is what makes
	 * isPropertySet compare against a default.
	 */
	protected HashMap<String, Object> defaultPropertyValues = new HashMap<String, Object>();

	private Map<String, Entry> accessorMap = new HashMap<String, Entry>();
	private Map<String, Entry> mutatorMap = new HashMap<String, Entry>();

	/** The properties visited in the current search walk (null before the first walk). */
	private Set<String> visited;

	protected final T element;
}
