/*
 * Abstract experiment that holds values for the parameters of its active object class and hands
 * their storage and lookup to a ParamsResolver built in each constructor. setActiveObjectClass
 * moves a listener from the old class to the new one, has the resolver resolve parameters against
 * the new class, and then lets the superclass store it. From then on the listener keeps the
 * resolver aligned with the class. Added or removed Parameter children go to addParam or
 * removeParam and fire "Parameters" on the experiment. Reorder events pass their old and new
 * indices to changeOrder, and renames of parameters owned by the current class go to
 * onParameterRenamed.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IParameterized;
import com.xj.anylogic.objectmodel.elements.ParamNameValue;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.ParamsResolver;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Base class for experiments that hold values for the parameters of their active object class
 */
public abstract class ParameterizedExperiment extends Experiment implements IParameterized {

    /**
     * Final and created with this experiment as owner in both constructors, so it exists before
     * any listener event can use it.
     */
    protected final ParamsResolver paramsResolver;


    /**
     * An inner instance that reads the activeObjectClass field when each event arrives, so its
     * checks always compare against the class currently stored.
     */
    protected PropertyChangeListener activeObjectClassPropertyChangeListener = new PropertyChangeListener() {

        public void propertyChange(PropertyChangeEvent e) {

            Object source = e.getSource();
            Object newValue = e.getNewValue();
            Object oldValue = e.getOldValue();

            String propertyName = e.getPropertyName();
            // If no class is stored, equals(null) does not match, and only the rename branch can
            // apply.
            if (source.equals(activeObjectClass)) {
                if (propertyName.equals("Child added")) {
                    if (newValue != null && newValue instanceof Parameter) {
                        paramsResolver.addParam((Parameter) newValue);
                        // The qualified this reaches the outer experiment from inside the
                        // anonymous listener.
                        ParameterizedExperiment.this.firePropertyChange("Parameters");
                    }
                } else if (propertyName.equals("Child removed")) {
                    if (oldValue != null && oldValue instanceof Parameter) {
                        paramsResolver.removeParam((Parameter) oldValue);
                        ParameterizedExperiment.this.firePropertyChange("Parameters");
                    }
                } else if (propertyName.equals("Params Order Changed")) {
                    // The event's old and new values are read as Integer positions, so a
                    // non-Integer value throws ClassCastException here.
                    paramsResolver.changeOrder((Integer) oldValue, (Integer) newValue);
                }
            } else if (propertyName.equals("Name") && source instanceof Parameter) {
                // Active Object Class Parameter's name was changed
                Parameter parameter = (Parameter) source;
                Object parentObject = parameter.getParent();
                // Identity check: renames of parameters that belong to any other parent are
                // ignored.
                if (parentObject == activeObjectClass) {
                    paramsResolver.onParameterRenamed((String) oldValue, (String) newValue);
                }
            }
        }

    };


    public ParameterizedExperiment() {
        super();
        paramsResolver = new ParamsResolver(this);
    }

    public ParameterizedExperiment(String name) {
        super(name);
        paramsResolver = new ParamsResolver(this);
    }

    /**
     * Set pairs (parameter names, parameter value) for current experiment parameter
     *
     * @param parameterNamesAndValues list of {@link ParamNameValue}
     */
    public void setParametersNamesAndValues(java.util.List<ParamNameValue> parameterNamesAndValues) {
        paramsResolver.setParametersNamesAndValues(parameterNamesAndValues);
    }

    @Override
    public List<ParamValue> getParameters() {
        return paramsResolver.getParameters();
    }

    @Override
    public ParamValue getParamValue(Parameter parameter) {
        // Linear scan of the resolver's list that returns the first entry whose parameter equals
        // the argument, or null.
        for (ParamValue param : paramsResolver.getParameters()) {
            if (param.getParameter().equals(parameter)) {
                return param;
            }
        }
        return null;
    }


    /**
     * Returns pairs (parameter names, parameter value) of current experiment parameters
     *
     * @return a list of {@link ParamNameValue}
     */
    public List<ParamNameValue> getParameterNamesAndValues() {
        return paramsResolver.getParametersNamesAndValues();
    }


    /**
     * Intercepts activeObjectClass assignment and
     * subscribes to future changes of its parameters
     *
     * @param aoc the new active object class, may be null
     */
    @Override
    public void setActiveObjectClass(ActiveObjectClass aoc) {

        // Detaching first stops events from the old class reaching the resolver after the switch.
        if (activeObjectClass != null) {
            activeObjectClass.removePropertyChangeListener(activeObjectClassPropertyChangeListener);
        }

        // With a null class no listener is attached and resolveParameters is not called, so the
        // resolver keeps what it held before.
        if (aoc != null) {
            aoc.addPropertyChangeListener(activeObjectClassPropertyChangeListener);
            // Resolution runs before super.setActiveObjectClass, so during it the
            // activeObjectClass field still refers to the previous class.
            paramsResolver.resolveParameters(aoc);
        }

        super.setActiveObjectClass(aoc);

    }
}
