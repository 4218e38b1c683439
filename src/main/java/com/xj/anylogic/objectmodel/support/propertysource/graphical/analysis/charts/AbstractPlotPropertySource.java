/*
 * Intermediate property-source type for plots. It hands the plot to the chart base without adding
 * properties or defaults.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractPlot;

public class AbstractPlotPropertySource<T extends AbstractPlot> extends AbstractChartPropertySource<T> {
    public AbstractPlotPropertySource(T plot) {
        super(plot);
    }
}
