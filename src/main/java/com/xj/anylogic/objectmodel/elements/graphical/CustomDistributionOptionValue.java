/*
 * Pairs one option from an options list with a numeric value, forming one row of a custom
 * distribution's option value table. Through IFieldList it exposes only the value, as the single
 * field at index 0, while the option stays fixed in the row. Equality and hashing use both parts
 * and accept null in each.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.IFieldList;
import com.xj.anylogic.objectmodel.elements.options.Option;

public class CustomDistributionOptionValue implements IFieldList, Cloneable{

    private Option option;

    private Double value;

    public CustomDistributionOptionValue(Option option, Double value) {
        this.option = option;
        this.value = value;
    }

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    @Override
    public CustomDistributionOptionValue clone() {
        // Builds a new row that shares the same Option object, while the Double value is
        // immutable, so changing either field of the copy leaves the original row unchanged.
        return new CustomDistributionOptionValue(this.option, this.value);
    }

    @Override
    public int getFieldCount() {
        // A count of 1 means table code can only reach the value column through index 0.
        return 1;
    }

    @Override
    public Object getFieldValue(int index) {
        // Any index other than 0, including negatives, throws; index 1 gives the message "Index:
        // 1, Size: 1".
        if (index == 0) {
            return getValue();
        } else {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getFieldCount());
        }
    }

    @Override
    public void setFieldValue(int index, Object fieldValue) {
        if (index == 0) {
            // The cast accepts null, but any non-Double object throws ClassCastException.
            setValue((Double) fieldValue);
        } else {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getFieldCount());
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The standard 31-multiplier combination over option and value, with null counted as 0, so
        // rows equal under equals() share a hash code.
        result = prime * result + ((option == null) ? 0 : option.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The class comparison makes an instance of a subclass unequal to an instance of this
        // class even when both fields match.
        if (getClass() != obj.getClass())
            return false;
        CustomDistributionOptionValue other = (CustomDistributionOptionValue) obj;
        if (option == null) {
            if (other.option != null)
                return false;
        } else if (!option.equals(other.option))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }
}
