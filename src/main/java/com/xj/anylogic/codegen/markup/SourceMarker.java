package com.xj.anylogic.codegen.markup;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import org.eclipse.jface.text.Position;

/**
 * Marks the code of one element property in a generated Java file. The position is the one added
 * to the document, so it moves with edits of the text. Markers are ordered by offset.
 */
public class SourceMarker implements ISourceMarker {

    private final AbstractModelElement element;
    private final String propertyName;
    private final Position position;

    public SourceMarker(AbstractModelElement element, String propertyName, Position position) {
        this.element = element;
        this.propertyName = propertyName;
        this.position = position;
    }

    @Override
    public AbstractModelElement getElement() {
        return element;
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    @Override
    public int compareTo(Object o) {
        return Integer.compare(position.getOffset(), ((ISourceMarker)o).getPosition().getOffset());
    }

    /**
     * Gives text such as "main.Function Body[120,15]"; a missing element is shown as null.
     */
    @Override
    public String toString() {
        return (element == null ? null : element.getName()) + "." + propertyName
                + "[" + position.getOffset() + "," + position.getLength() + "]";
    }
}
