/*
 * Lists the three custom distribution kinds, continuous, discrete and options, each with a display
 * text. A fixed lookup maps Java type names to a kind: double and Double give CONTINUOUS, while
 * int and Integer give DISCRETE. No type name maps to OPTIONS.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum CustomDistributionTypeEnum implements IHumanReadable {
    CONTINUOUS(FlowChartTexts.CONTINUOUS),
    DISCRETE(FlowChartTexts.DISCRETE),
    OPTIONS(FlowChartTexts.OPTIONS);

    /**
     * Built once in the static block and wrapped as unmodifiable, so the mapping cannot change at
     * run time.
     */
    private static final Map<String, CustomDistributionTypeEnum> valueByJavaType;
    static {
        Map<String, CustomDistributionTypeEnum> map = new HashMap<>();
        map.put("double", CONTINUOUS);
        map.put("Double", CONTINUOUS);
        map.put("int", DISCRETE);
        map.put("Integer", DISCRETE);
        valueByJavaType = Collections.unmodifiableMap(map);
    }

    private String text;

    CustomDistributionTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Lookup is exact and case-sensitive, so "Long", "float" or null all return null rather than a
     * default kind.
     */
    public static CustomDistributionTypeEnum getFromJavaType(String javaType){
        return valueByJavaType.get(javaType);
    }
}
