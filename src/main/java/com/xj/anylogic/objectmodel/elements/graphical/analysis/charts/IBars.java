/*
 * Lets code reach a chart's Bars part without knowing the chart class.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.Bars;

public interface IBars {
	Bars getBars();
}
