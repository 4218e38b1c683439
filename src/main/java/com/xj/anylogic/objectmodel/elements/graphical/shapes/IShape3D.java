/*
 * A member-less interface joining IXYZ, IXYZCode and IElement3D, so implementers such as Group
 * take on all three at once.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.IXYZ;
import com.xj.anylogic.objectmodel.elements.graphical.IXYZCode;

public interface IShape3D extends IXYZ,
                                  IXYZCode,
                                  IElement3D {


}
