/*
 * Declares the horizontal-axis scale settings that a chart element exposes: a ScaleTypeEnum mode
 * plus the lower and upper bound expressions, each held as a String.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale;

public interface IHorizontalScaleType {

    ScaleTypeEnum getHorScaleType();

    void setHorScaleType(ScaleTypeEnum horScaleType);

    String getHorScaleFromExpression();

    void setHorScaleFromExpression(String horScaleFromExpression);

    String getHorScaleToExpression();

    void setHorScaleToExpression(String horScaleToExpression);

}
