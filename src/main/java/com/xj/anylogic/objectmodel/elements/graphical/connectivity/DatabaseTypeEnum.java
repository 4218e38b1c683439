/*
 * Lists the three database kinds a Database element can take, each paired with a display text from
 * FlowChartTexts that getText returns.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum DatabaseTypeEnum implements IHumanReadable
{
    EXCEL_ACCESS(FlowChartTexts.EXCEL_ACCESS_TEXT), MS_SQL_SERVER(FlowChartTexts.MS_SQL_SERVER_TEXT), OTHER(FlowChartTexts.OTHER_TEXT);

    private String text;

    private DatabaseTypeEnum(String text)
    {
        this.text = text;
    }

    @Override
    public String getText()
    {
        return text;
    }


}
