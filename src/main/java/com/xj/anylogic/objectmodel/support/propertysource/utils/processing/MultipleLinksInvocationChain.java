/*
 * Resolves a nested property's target by reading a path of fields from the root object, one field
 * per link. Each link stores its field and its parent link. The first nested level has no parent,
 * because a one-link chain passed to the constructor is dropped.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils.processing;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MultipleLinksInvocationChain implements InvocationChain {
    private final MultipleLinksInvocationChain parentChain;
    private final Field fieldRef;

    public MultipleLinksInvocationChain(InvocationChain chain, Field fieldRef) {
        // Any chain that is not a OneLinkInvocationChain is cast to this class, so only these two
        // kinds may be passed.
        if (!(chain instanceof OneLinkInvocationChain)) {
            parentChain = (MultipleLinksInvocationChain) chain;
        } else {
            parentChain = null;
        }
        this.fieldRef = fieldRef;
    }

    @Override
    public Object getInvocationObject(Object origObject) throws IllegalAccessException {
        // Fields are read again on every call; for root a with nested fields b then c, the link
        // for c collects [b], reads a.b, then reads c from that object.
        List<MultipleLinksInvocationChain> chainLinks = new ArrayList<MultipleLinksInvocationChain>();
        MultipleLinksInvocationChain chainLink = parentChain;
        while (chainLink != null) {
            chainLinks.add(chainLink);
            chainLink = (MultipleLinksInvocationChain) chainLink.getParentChain();
        }
        Object object = origObject;
        // links were collected from the nearest parent outwards; walk them from the outermost one
        for (int i = chainLinks.size() - 1; i >= 0; i--) {
            MultipleLinksInvocationChain link = chainLinks.get(i);
            object = readFieldValue(link.getFieldRef(), object);
        }
        object = readFieldValue(fieldRef, object);
        return object;
    }

    @Override
    public InvocationChain getParentChain() {
        return parentChain;
    }

    private Object readFieldValue(Field field, Object origObject) throws IllegalAccessException {
        Object object;
        try {
            field.setAccessible(true);
            object = field.get(origObject);
            if (object == null) {
                // A null field value falls back to the field's getter through handleLazyInit,
                // which gives null if that fails.
                object = AbstractMapFiller.handleLazyInit(origObject.getClass(), origObject, field);
            }
        } finally {
            field.setAccessible(false);
        }
        return object;
    }

    public Field getFieldRef() {
        return fieldRef;
    }
}
