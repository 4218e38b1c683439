/*
 * Property source for a 3D camera that keeps the inherited 3D-shape behaviour and only gives Show
 * label a default of false.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;

public class Camera3DPropertySource extends Abstract3DShapePropertySource<Camera3D> {

    public Camera3DPropertySource(Camera3D element) {
        super(element);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
    }
}
