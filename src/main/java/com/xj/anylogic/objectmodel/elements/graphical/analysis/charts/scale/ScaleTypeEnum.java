/*
 * Lists the scale modes a chart axis can use and ties each one to the engine's Chart.ScaleType
 * object, to the source-text name of that engine constant, and to a display label from
 * FlowChartTexts. getEngineConstant and getText serve the two implemented interfaces, and
 * getEngineObject hands back the engine value itself.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale;

import com.xj.anylogic.engine.analysis.Chart;
import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum ScaleTypeEnum implements IHumanReadable, EngineConstantProvider {

    AUTO("Chart.SCALE_AUTO", Chart.SCALE_AUTO, FlowChartTexts.SCALE_AUTO),
    AUTO_FROM_0("Chart.SCALE_AUTO_FROM_0", Chart.SCALE_AUTO_FROM_0, FlowChartTexts.SCALE_AUTO_FROM_0),
    FIXED("Chart.SCALE_FIXED", Chart.SCALE_FIXED, FlowChartTexts.SCALE_FIXED),
    HUNDRED_PERCENTS("Chart.SCALE_100_PERCENT", Chart.SCALE_100_PERCENT, FlowChartTexts.SCALE_100_PERCENT);

    private final Chart.ScaleType engineObject;
    /**
     * The qualified constant name as source text, so AUTO holds "Chart.SCALE_AUTO". It is written
     * by hand for each constant and has to match the engine field passed beside it.
     */
    private final String engineConstant;
    private String text;

    private ScaleTypeEnum(String engineConstant, Chart.ScaleType scalingType, String text) {
        engineObject = scalingType;
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    public Chart.ScaleType getEngineObject() {
        return engineObject;
    }

    @Override
    public String getText() {
        return text;
    }

}
