/*
 * Chooses whether RangeVariationParamValue exposes its expression or from, to and step.
 */
package com.xj.anylogic.objectmodel.elements.experiment.paramvariation;

public enum RangeVariationParamTypeEnum
{
    RANGE, FIXED
}
