/*
 * Adds a MaterialEnum fill material, with getter and setter, on top of IFillableStatic.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.IFillableStatic;

public interface IFillMaterialEnabled extends IFillableStatic {

    MaterialEnum getFillMaterial();

    void setFillMaterial(MaterialEnum fillMaterial);
}
