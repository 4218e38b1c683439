/*
 * Enumerates the two text file sources, file and URL, each holding a FlowChartTexts string that
 * getText returns for IHumanReadable callers.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum TextFileTypeEnum implements IHumanReadable {
    FILE(FlowChartTexts.FILE),
    URL(FlowChartTexts.URL);

    private String text;

    private TextFileTypeEnum(String text) {
        this.text = text;
    }

    @Override
	public String getText() {
        return text;
    }
}
