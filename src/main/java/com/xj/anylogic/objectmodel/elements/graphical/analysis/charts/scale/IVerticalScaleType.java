/*
 * Declares the vertical-axis scale settings that a chart element exposes: a ScaleTypeEnum mode
 * plus the lower and upper bound expressions, each held as a String.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale;

public interface IVerticalScaleType {

    ScaleTypeEnum getVerScaleType();

    void setVerScaleType(ScaleTypeEnum verScaleType);

    String getVerScaleFromExpression();

    void setVerScaleFromExpression(String verScaleFromExpression);

    String getVerScaleToExpression();

    void setVerScaleToExpression(String verScaleToExpression);

}
