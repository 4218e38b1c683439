/*
 * Adds to the replication settings an expression used for confidence computation. It is stored in
 * code form, shown through the owner's formatting, and its changes are reported as property
 * events.
 */
package com.xj.anylogic.objectmodel.elements.experiment.paramvariation;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.experiment.ReplicationProperties;
import com.xj.anylogic.util.CodeField;

public class ParamVariationReplicationProperties extends ReplicationProperties
{
    @CodeField
    @Clone
    @Property("Param Variation Expression For Confidence Computation")
    private String expressionForConfidenceComputation = "0";

    public ParamVariationReplicationProperties(final ParamVariationExperiment experiment)
    {
        super(experiment);
    }
    

    public String getExpressionForConfidenceComputation()
    {
        // Unlike the parameter value classes, this has no null check on owner, so owner must be
        // set.
        return owner.formatOutputValue(expressionForConfidenceComputation);
    }

    public void setExpressionForConfidenceComputation(final String expressionForConfidenceComputation)
    {
        String oldValue = this.expressionForConfidenceComputation;
        this.expressionForConfidenceComputation = AbstractModelElement.formatCodeValue(expressionForConfidenceComputation);
        // Both the old and the new values are the stored code forms, not the formatted output.
        owner.firePropertyChangeWithCheck("Param Variation Expression For Confidence Computation", oldValue, this.expressionForConfidenceComputation);
    }
}
