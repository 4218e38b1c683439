package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

import java.util.List;

/**
 * Element carrying values for parameters. getParamValue returns null when no value matches.
 */
public interface IParameterized {
    
    public List<ParamValue> getParameters();
    
    /**
     * Find ParamValue corresponding to parameter 
     * @param parameter corresponding ParamValue is searched for
     * @return ParamValue if found, null otherwise
     */
    public ParamValue getParamValue(Parameter parameter);

}
