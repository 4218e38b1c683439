/*
 * The five kinds a StatisticsItem's type can take; count is the initial value there.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public enum StatisticsTypeEnum {
	count, sum, average, min, max
}
