/*
 * Holds one property-section ID string; the private constructor prevents instances.
 */
package com.xj.anylogic.diagram;

/**
 * Sections identifiers
 */
public final class SectionConstants {

    public static final String PARAMETERS_RENDERING_SECTION_SECTION_ID = "com.xj.anylogic.properties.sections.old.ParametersRenderingSection";

    /**
     * Hide default constructor
     */
    private SectionConstants() {}
}
