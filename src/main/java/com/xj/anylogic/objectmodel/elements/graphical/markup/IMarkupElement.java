/*
 * Empty marker interface; INetworkElement extends it and Network implements it.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

public interface IMarkupElement {
}
