/*
 * Base for elements inside a Services container; getServices returns the parent only when it is a
 * Services instance and null otherwise.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;

public abstract class AbstractServicesElement extends AbstractMarkup implements IServicesElement {

    public AbstractServicesElement() {
        super();
    }

    public AbstractServicesElement(String name) {
        super(name);
    }


    @Override
    public Services getServices() {
        return getParent() instanceof Services ? (Services) getParent() : null;
    }

    @Override
    public Object clone() {
        AbstractModelElement c = (AbstractModelElement) super.clone();
        // The copy keeps the same parent reference, so getServices on it finds the same container.
        c.setParent(getParent());
        return c;
    }

}
