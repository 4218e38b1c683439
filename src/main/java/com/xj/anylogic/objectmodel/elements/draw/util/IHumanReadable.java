/*
 * Declares getText, through which implementers supply their text as a String.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

public interface IHumanReadable {

	public String getText();
}
