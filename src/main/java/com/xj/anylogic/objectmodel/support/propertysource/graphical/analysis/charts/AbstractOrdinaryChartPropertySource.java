/*
 * Intermediate property-source type for ordinary charts. It only hands the chart to the chart base
 * and adds nothing else.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractOrdinaryChart;

/**
 * 抽象普通图表
 */
public class AbstractOrdinaryChartPropertySource<T extends AbstractOrdinaryChart>
        extends AbstractChartPropertySource<T> {
    public AbstractOrdinaryChartPropertySource(T chart) {
        super(chart);
    }
}
