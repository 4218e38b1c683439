/*
 * Markup element with a Network back-reference, which Network sets and clears.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

public interface INetworkElement extends IMarkupElement{
  Network getNetwork();
  void setNetwork(Network network);
}
