/*
 * Holds one parameter's setting in an optimization experiment: a kind from
 * OptimizationParamTypeEnum plus value, min, max, step and suggested-value strings, tied to a
 * Parameter. It exposes these strings through IFieldList as five indexed fields. Reads hide the
 * fields that do not apply to the current kind, while writes store into any field. Equality and
 * cloning cover the kind and the strings, and a clone shares the same Parameter.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

import com.xj.anylogic.objectmodel.elements.IFieldList;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

public class OptimizationExperimentParamValue implements IFieldList{
    /**
     * New instances start as FIXED, so only the value field is visible through getFieldValue until
     * the kind changes.
     */
    private OptimizationParamTypeEnum type = OptimizationParamTypeEnum.FIXED;

    /**
     * All strings start empty rather than null, which lets equals call equals on them directly.
     */
    private String value = "";
    private String min = "";
    private String max = "";
    private String step = "";
    private String suggestedValue = "";

    private Parameter parameter;

    /**
     * Keeps every default: FIXED kind and all five strings empty.
     */
    public OptimizationExperimentParamValue(Parameter p){
        this.parameter = p;
    }

    public OptimizationExperimentParamValue(Parameter p, OptimizationParamTypeEnum type, String val, String min, String max, String step){
        this.parameter = p;
        this.type = type;
        this.value = val;
        this.min = min;
        this.max = max;
        this.step = step;
    }

    /**
     * Range form: value stays empty, which suits non-FIXED kinds because getFieldValue hides index
     * 0 for them.
     */
    public OptimizationExperimentParamValue(Parameter p, OptimizationParamTypeEnum type, String min, String max, String step){
        this.parameter = p;
        this.type = type;
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public OptimizationExperimentParamValue(Parameter p, OptimizationParamTypeEnum type, String val){
        this.parameter = p;
        this.type = type;
        this.value = val;
    }

    /**
     * Copies the kind, all five strings and the Parameter reference itself, so the copy and the
     * source point at one Parameter object.
     */
    public OptimizationExperimentParamValue(OptimizationExperimentParamValue v2){
        this.parameter = v2.parameter;
        this.type = v2.type;
        this.value = v2.value;
        this.min = v2.min;
        this.max = v2.max;
        this.step = v2.step;
        this.suggestedValue = v2.suggestedValue;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public OptimizationParamTypeEnum getType() {
        return type;
    }

    public void setType(OptimizationParamTypeEnum type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Two values are equal when their kinds match and all five strings match; the Parameter is
        // not compared.
        if (obj instanceof OptimizationExperimentParamValue) {
            OptimizationExperimentParamValue o = (OptimizationExperimentParamValue) obj;
            if (this.type == o.type) {
                if (this.value.equals(o.value) &&
                        this.min.equals(o.min)
                        && this.max.equals(o.max)
                        && this.step.equals(o.step)
                        && this.suggestedValue.equals(o.suggestedValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getSuggestedValue() {
        return suggestedValue;
    }

    public void setSuggestedValue(String suggestedValue) {
        this.suggestedValue = suggestedValue;
    }

    @Override
    public int getFieldCount() {
        // Fixed at five because getFieldValue and setFieldValue handle exactly indexes 0 to 4.
        return 5;
    }

    @Override
    public Object getFieldValue(int index) {
        // Hides fields by kind. FIXED shows only index 0. BOOLEAN shows nothing. CONTINUOUS shows
        // min, max and suggested value. DISCRETE, INTEGER and DESIGN also show the step at index
        // 3. For example, an INTEGER value returns null, min, max, step and suggested value for
        // indexes 0 to 4.
        boolean isFixedType = getType() == OptimizationParamTypeEnum.FIXED;
        switch(index) {
            case 0:
                return isFixedType ? getValue() : null;
            case 1:
                return (!isFixedType && this.type != OptimizationParamTypeEnum.BOOLEAN)  ? getMin() : null;
            case 2:
                return (!isFixedType && this.type != OptimizationParamTypeEnum.BOOLEAN)  ? getMax() : null;
            case 3:
                if (this.type == OptimizationParamTypeEnum.DISCRETE ||
                        this.type == OptimizationParamTypeEnum.INTEGER ||
                        this.type == OptimizationParamTypeEnum.DESIGN) return getStep();

                return null;
            case 4:
                return (!isFixedType && this.type != OptimizationParamTypeEnum.BOOLEAN)  ? getSuggestedValue() : null;
            default:
                throw new IndexOutOfBoundsException("OptimizationExperimentParamValue.getFieldValue(): index = " + index);
        }
    }

    @Override
    public void setFieldValue(int index, Object value) {
        // Writes no matter what the kind is, so a hidden field can still be set. Each value is
        // cast to String, so passing any other type throws ClassCastException.
        switch(index) {
            case 0:
                setValue((String)value);
                break;
            case 1:
                setMin((String)value);
                break;
            case 2:
                setMax((String)value);
                break;
            case 3:
                setStep((String)value);
                break;
            case 4:
                setSuggestedValue((String)value);
                break;
            default:
                throw new IndexOutOfBoundsException("OptimizationExperimentParamValue.setFieldValue(): index = " + index);
        }
    }

    @Override
    public Object clone(){
        // Uses the copy constructor, so the clone has its own strings but still refers to the same
        // Parameter.
        return new OptimizationExperimentParamValue(this);
    }

    public Parameter getParameter() {
        return parameter;
    }
}
