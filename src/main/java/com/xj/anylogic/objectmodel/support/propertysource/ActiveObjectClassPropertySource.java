/*
 * Property source for active object classes. It shows an "Agent" descriptor only when that
 * property differs from its default of false. On top of the base it serves "Extends Text" as a
 * class reference or free text, "Environment Defines Init Location" forced to false for GIS space,
 * and indexed "Parameter Value N" ids. Reading a parameter value yields the class's own override,
 * a value inherited along the extends chain, or the parameter default; writing one stores a return
 * to the default as an empty or null value.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ActiveObjectClassPropertySource extends AbstractContainerElementPropertySource<ActiveObjectClass> {

    public ActiveObjectClassPropertySource(ActiveObjectClass element)
    {
    	super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        List<IPropertyDescriptor> propertyDescriptors = new ArrayList<IPropertyDescriptor>();

        if (isPropertySet("Agent"))
        {
    		PropertyDescriptor propDescr = formPropertyDescriptor("Agent", PropertyCategories.AGENT);
    		propertyDescriptors.add(propDescr);
        }

        // convert the collection to array and return
        return propertyDescriptors.toArray(new IPropertyDescriptor[propertyDescriptors.size()]);
    }

	@Override
	protected void setDefaultPropertyValues()
	{
		// These defaults decide what isPropertySet compares against and what resetPropertyValue
		// writes back for each id.
		defaultPropertyValues.put("Agent", false);
		defaultPropertyValues.put("Generic", false);
		defaultPropertyValues.put("Icon Top Group Persistent", true);
		defaultPropertyValues.put("Presentation Top Group Persistent", true);

		defaultPropertyValues.put("Make Default View Area", true);
	}

    @Override
    protected Object getCustomPropertyValue(String id)
    {
    	Object customProp = null;
        ActiveObjectClass.AgentProperties ap = element.getAgentProperties();
        if ("Extends Text".equals(id))
        {
        	// A class reference, when present, wins over the free text.
        	customProp = element.getExtendsReference() != null ? ((ActiveObjectClass)element).getExtendsReference() : ((ActiveObjectClass)element).getExtendsText();
        }
        else if ("Environment Defines Init Location".equals(id))
        {
        	// Under GIS space the stored flag is kept but read as false.
        	customProp = ap.getSpaceType() == SpaceTypeEnum.GIS ? false : ap.isEnvironmentDefinesInitialLocation();
        }
        else if (id.startsWith("Parameter Value "))
        {
            // The suffix is the index, so "Parameter Value 2" reads entry 2; a non-numeric suffix
            // throws NumberFormatException, and an index outside the list throws
            // IndexOutOfBoundsException.
            Integer index = Integer.valueOf(id.substring("Parameter Value ".length()));
            List<ParamValue> pvList = element.getParameterValues();

            int expCount = pvList.size();
            if (index >= expCount || index < 0)
            {
                throw new IndexOutOfBoundsException("GETTER: expression index : " + index + ", out of bounds!");
            }
            ParamValue pv = pvList.get(index);
            Parameter p = pv.getParameter();
            String value = pv.getValue();

            String defaultStr = p.getDefaultValue();
            // A null stored value means no override and reads as the parameter default. A blank
            // one (empty or spaces) reads as the nearest non-blank ancestor value, or else the
            // default. Any other text is returned as stored.
            if(value!=null)
            {
                if(value.trim().equals(""))
                {
                    value = findInheritedValue(p);
                }
                customProp = value;
            }
            else 
            {
            	customProp = defaultStr;
            }
        }
        else
        {
        	customProp = super.getCustomPropertyValue(id);
        }
        return customProp;
    }

    /**
     * Walks the extends chain while each reference resolves to an ActiveObjectClass. Example: with
     * A extends B extends C, where B holds "" and C holds "5", the result for A is "5". If B had
     * no entry for the parameter or a null value, the walk would stop there and return the
     * default.
     */
    private String findInheritedValue(Parameter p)
    {
        String result = "";
        ActiveObjectClass tempClass = element;
        ClassReference refToAO = tempClass.getExtendsReference();

        while (refToAO != null && refToAO.getClassElement() instanceof ActiveObjectClass)
        {
            tempClass = (ActiveObjectClass)refToAO.getClassElement();
            ParamValue pvAO = tempClass.getParamValue(p);

            if (pvAO == null || pvAO.getValue() == null)
            {
                break;
            }
            if (!pvAO.getValue().trim().equals(""))
            {
                result = pvAO.getValue();
                break;
            }
            refToAO = tempClass.getExtendsReference();
        }
        if (result.equals(""))
        {
            result = p.getDefaultValue();
        }
        return result;
    }

    // do not make this method public!
    @Override
    protected boolean setCustomPropertyValue(String id, Object value)
    {
        // Starts as true, so every branch below except the last reports the id as handled.
        boolean processed = true;
        ActiveObjectClass.AgentProperties ap = element.getAgentProperties();
        if ("Extends Text".equals(id))
        {
        	if (value instanceof ClassReference)
        	{
        		((ActiveObjectClass)element).setExtendsReference((ClassReference)value);
        	}
        	else
        	{
        		// Any value other than a ClassReference is cast to String, so a non-String throws
        		// ClassCastException; clearing the reference makes the getter return the new text.
        		element.setExtendsText((String)value);
        		((ActiveObjectClass)element).setExtendsReference(null);
        	}
        }
        else if("Environment Defines Init Location".equals(id))
        {
            // A null value fails on unboxing; the flag is stored even under GIS space, where the
            // getter still reports false.
            ap.setEnvironmentDefinesInitialLocation( ((Boolean) value).booleanValue() );
        }
        else if (id.startsWith("Parameter Value "))
        {
            Integer index = Integer.valueOf(id.substring("Parameter Value ".length()));
            List<ParamValue> pvList = element.getParameterValues();

            int expCount = pvList.size();
            if (index >= expCount || index < 0)
            {
                throw new IndexOutOfBoundsException("SETTER: expression index : " + index + ", out of bounds!");
            }
            ParamValue pv = pvList.get(index);
            Parameter par = pv.getParameter();

            // if the default value is set, need to convert it to ""
            if (((String)value).trim().equals("") && "".equals(pv.getValue()))
            {
                pv.setValue(null); //  - set initial value to null, simply remove overridden value here, it's the only editing needed
            }
            else
            {
                // A value equal to the default after trimming is stored as "", which the getter
                // resolves by inheritance; other text is stored untrimmed. With a default of "10",
                // entering " 10 " stores "". Entering a blank over "7" also stores "", and a
                // second blank then turns it into null.
                pv.setValue(((String)value).trim().equals(par.getDefaultValue().trim()) ? "" : (String)value);
            }
        }
        else
        {
        	processed = super.setCustomPropertyValue(id, value);
        }
        return processed;
    }
}
