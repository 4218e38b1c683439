/*
 * Extends the freeform value with a range described by from, to and step, plus a type that chooses
 * which fields the IFieldList view exposes. Like the inherited expression, each bound is stored
 * through formatCodeValue and read back through the owner's formatOutputValue when an owner
 * exists. FIXED shows only the expression as field 0; RANGE shows only from, to and step as fields
 * 1 to 3.
 */
package com.xj.anylogic.objectmodel.elements.experiment.paramvariation;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

public class RangeVariationParamValue extends FreeformParamValue
{
    /**
     * New values start as FIXED with empty bounds.
     */
    private RangeVariationParamTypeEnum type = RangeVariationParamTypeEnum.FIXED;
    private String from = "";
    private String to = "";
    private String step = "";;

    public RangeVariationParamValue(AbstractModelElement element, Parameter parameter)
    {
        super(element, parameter);
    }
    
    /**
     * Copies the raw stored strings, so nothing is reformatted when values move to a cloned
     * experiment.
     */
    public RangeVariationParamValue(AbstractModelElement element, RangeVariationParamValue v)
    {
        super(element, v);
        type = v.type;
        from = v.from;
        to = v.to;
        step = v.step;
    }

    public String getFrom()
    {
        return owner != null ? owner.formatOutputValue(from) : from;
    }

    public void setFrom(String from)
    {
        this.from = AbstractModelElement.formatCodeValue(from);
    }

    public String getStep()
    {
        return owner != null ? owner.formatOutputValue(step) : step;
    }

    public void setStep(String step)
    {
        this.step = AbstractModelElement.formatCodeValue(step);
    }

    public String getTo()
    {
        return owner != null ? owner.formatOutputValue(to) : to;
    }

    public void setTo(String to)
    {
        this.to = AbstractModelElement.formatCodeValue(to);
    }

    public RangeVariationParamTypeEnum getType()
    {
        return type;
    }

    public void setType(RangeVariationParamTypeEnum type)
    {
        // Fires no change event and leaves the other fields untouched, so switching type keeps
        // both the expression and the bounds.
        this.type = type;
    }

    @Override
    public int getFieldCount()
    {
        return 4;
    }

    @Override
    public Object getFieldValue(int index)
    {
        // Hidden fields read as null: for a RANGE value, index 0 gives null and index 1 gives the
        // from bound.
        boolean isFixed = getType() == RangeVariationParamTypeEnum.FIXED;
        switch (index)
        {
            case 0:
                return isFixed ? super.getFieldValue(index) : null;

            case 1:
                return isFixed ? null : getFrom();

            case 2:
                return isFixed ? null : getTo();

            case 3:
                return isFixed ? null : getStep();

            default:
                throw new IndexOutOfBoundsException("RangeVariationParamValue.getFieldValue(): index = " + index);
        }
    }

    @Override
    public void setFieldValue(int index, Object value)
    {
        // Writes ignore the type, so a bound set while FIXED is stored and appears once the type
        // becomes RANGE.
        switch (index)
        {
            case 0:
                super.setFieldValue(index, value);
                break;

            case 1:
                setFrom((String) value);
                break;

            case 2:
                setTo((String) value);
                break;

            case 3:
                setStep((String) value);
                break;

            default:
                throw new IndexOutOfBoundsException("RangeVariationParamValue.setFieldValue(): index = " + index);
        }
    }

    /**
     * Returns the clone of this object
     */
    @Override
    public Object clone()
    {
        // Keeps the same owner; to bind the copy to a new owner, use the two-argument constructor.
        return new RangeVariationParamValue(owner, this);
    }
}
