/*
 * Adds a MaterialEnum line material, with getter and setter, on top of ILineColorable.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.ILineColorable;

public interface ILineMaterialEnabled extends ILineColorable {

    MaterialEnum getLineMaterial();

    void setLineMaterial(MaterialEnum fillMaterial);
}
