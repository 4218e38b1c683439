/*
 * Empty marker interface, implemented here by Ground and Network.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

public interface MarkupAggregator {
}
