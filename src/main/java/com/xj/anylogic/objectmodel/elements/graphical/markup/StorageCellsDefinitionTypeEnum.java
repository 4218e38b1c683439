/*
 * Two ways to specify a storage's cells, by count or by cell width, each holding a FlowChartTexts
 * label returned by getText; Storage defaults to CELL_WIDTH.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum StorageCellsDefinitionTypeEnum implements IHumanReadable {

    NUMBER_OF_CELLS(FlowChartTexts.CELLS_DEFINITION_NUMBER_OF_CELLS),
    CELL_WIDTH(FlowChartTexts.CELLS_DEFINITION_CELL_WIDTH);

    private String text;
    StorageCellsDefinitionTypeEnum(String text) {
        this.text=text;
    }

    @Override
    public String getText() {
        return text;
    }
}
