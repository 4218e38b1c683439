/*
 * Each marker ties a model element and one of its property names to a text position, and markers
 * are Comparable so they can be ordered.
 */
package com.xj.anylogic.codegen.markup;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import org.eclipse.jface.text.Position;

/**
 * Marks some position in code.
 *
 */
public interface ISourceMarker extends Comparable {
    AbstractModelElement getElement();

    String getPropertyName();

    Position getPosition();
}
