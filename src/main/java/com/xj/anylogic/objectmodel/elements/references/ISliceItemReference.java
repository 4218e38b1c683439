/*
 * Marker subtype of IReference that declares no members; DimensionReference and
 * DimensionItemReference implement it.
 */
package com.xj.anylogic.objectmodel.elements.references;

public interface ISliceItemReference extends IReference{

}
