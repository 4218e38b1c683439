/*
 * Names the six kinds of optimization parameter; FIXED is the default kind.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

public enum OptimizationParamTypeEnum {
    CONTINUOUS,
    DISCRETE,
    INTEGER,
    BOOLEAN,
    DESIGN,
    FIXED;

}
