/*
 * Enumerates the two query kinds, table and SQL, each storing a FlowChartTexts display string that
 * getText returns unchanged.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum QueryTypeEnum implements IHumanReadable {
    TABLE(FlowChartTexts.TABLE),
    SQL(FlowChartTexts.SQL);

    private String text;

    private QueryTypeEnum(String text) {
        this.text = text;
    }

    @Override
	public String getText() {
        return text;
    }
}
