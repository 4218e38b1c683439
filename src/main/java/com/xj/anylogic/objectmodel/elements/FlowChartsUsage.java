/*
 * Fixed set of constants, each pairing a library Java package name, an optional interface name and
 * a display text from FlowChartTexts. getText supplies the readable label, and getInterfaceName is
 * marked with CodeGenMethod. Two constants share one library package, and two share another.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.util.CodeGenMethod;

public enum FlowChartsUsage implements IHumanReadable{

    /**
     * This constant has no interface name, so getInterfaceName returns null for it.
     */
    ENTITY("com.xj.anylogic.libraries.processmodeling", null, FlowChartTexts.ENTITY_TEXT),
    RESOURCE_UNIT("com.xj.anylogic.libraries.processmodeling", "IResourceUnit", FlowChartTexts.RESOURCE_UNIT_TEXT),
    PED("com.xj.anylogic.libraries.pedestrian" , "IPedestrian", FlowChartTexts.PED_TEXT),
    RAIL_CAR("com.xj.anylogic.libraries.rail", "IRailCar", FlowChartTexts.RAIL_CAR_TEXT),
    TRAIN("com.xj.anylogic.libraries.rail", "ITrain", FlowChartTexts.TRAIN_TEXT);

    private final String libraryPackageName;
    private final String interfaceName;
    private String text;

    private FlowChartsUsage(String libraryPackageName, String interfaceName, String text) {
        this.libraryPackageName = libraryPackageName;
        this.interfaceName = interfaceName;
        this.text = text;
    }

    public String getLibraryPackageName() {
        return libraryPackageName;
    }

    @CodeGenMethod
    public String getInterfaceName() {
        return interfaceName;
    }

    @Override
    public String getText() {
        return text;
    }

}
