/*
 * Holds one parameter's value expression for a parameter-variation experiment, tied to the model
 * element that owns it. The expression is stored in code form via formatCodeValue and returned
 * through the owner's formatOutputValue. The IFieldList methods expose it as field 0, so generic
 * field editors can read and write it.
 */
package com.xj.anylogic.objectmodel.elements.experiment.paramvariation;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IFieldList;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

public class FreeformParamValue implements IFieldList
{
    /**
     * Stored form of the expression; it starts empty and is normalized only when written through
     * setExpression.
     */
    private String expression = "";

    /**
     * May be null; the getters then return the stored strings unformatted.
     */
    protected final AbstractModelElement owner;

    protected Parameter parameter;

    /**
     * Instantiates a new freeform param value
     */
    public FreeformParamValue(final AbstractModelElement owner, final Parameter p)
    {
        this.owner = owner;
        this.parameter = p;
    }

    /**
     * Copy constructor
     */
    public FreeformParamValue(final FreeformParamValue v)
    {
        // Copies the raw stored expression and keeps the same owner and parameter.
        this(v.owner, v.parameter, v.expression);
    }

    public FreeformParamValue(final AbstractModelElement owner, final Parameter p, final String expression)
    {
        this.owner = owner;
        parameter = p;
        // Stored as given, without passing through formatCodeValue.
        this.expression = expression;
    }

    /**
     * Rebinds a copy to a new owner, as the experiment's clone does for each stored value.
     */
    public FreeformParamValue(final AbstractModelElement modelElement, final FreeformParamValue v)
    {
        owner = modelElement;
        expression = v.expression;
        parameter = v.parameter;
    }

    public String getExpression()
    {
        return owner != null ? owner.formatOutputValue(expression) : expression;
    }

    public void setExpression(final String expression)
    {
        this.expression = AbstractModelElement.formatCodeValue(expression);
    }

    @Override
    public int getFieldCount()
    {
        return 1;
    }

    @Override
    public Object getFieldValue(final int index)
    {
        switch (index)
        {
            case 0:
                return getExpression();
            default:
                throw new IndexOutOfBoundsException("FreeformParamValue.getFieldValue(): index = " + index);
        }
    }

    @Override
    public void setFieldValue(final int index, final Object value)
    {
        switch (index)
        {
            case 0:
                // A non-String value fails the cast with ClassCastException; only index 0 is
                // valid, and any other index throws.
                setExpression((String) value);
                break;
            default:
                throw new IndexOutOfBoundsException("FreeformParamValue.setFieldValue(): index = " + index);
        }
    }

    /**
     * Returns the parameter which corresponds to this parameter value
     */
    public Parameter getParameter()
    {
        return parameter;
    }

    /**
     * Returns the clone of this object
     */
    @Override
    public Object clone()
    {
        // The copy shares its owner and Parameter with this object.
        return new FreeformParamValue(this);
    }
}
