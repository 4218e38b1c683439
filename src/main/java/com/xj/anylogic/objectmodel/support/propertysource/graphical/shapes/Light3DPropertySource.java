/*
 * Property source for a 3D light that keeps the inherited 3D-shape behaviour and only gives Show
 * label a default of false.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;

public class Light3DPropertySource extends Abstract3DShapePropertySource<Light3D> {

    public Light3DPropertySource(Light3D element) {
        super(element);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
    }
}
