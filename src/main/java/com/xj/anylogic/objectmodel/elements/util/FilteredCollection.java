/*
 * A read-only view of a source collection that shows only elements of a given type that also pass
 * the overridable filter hook. The type is passed in, or, when null, read from the type argument a
 * concrete subclass gives FilteredCollection. The number of accepted elements is counted once in
 * the constructor, while contains, toArray and the iterator check each element again against the
 * live source. Every mutating method throws UnsupportedOperationException.
 */
package com.xj.anylogic.objectmodel.elements.util;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class FilteredCollection<E> implements Serializable, Collection<E> {

    public FilteredCollection(Collection c)  {
        this(c, null);
    }

    public FilteredCollection(final Collection c, final Class<?> filterType) {
        if (c == null) {
            throw new NullPointerException();
        }
        this.c = c;
        // With no filter type, the class must directly extend FilteredCollection with a concrete
        // class argument, as in new FilteredCollection<Foo>(list) {}, or these casts fail.
        this.type = filterType == null
                ? (Class)((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[0]
                : filterType;
        for (Object o : c) {
            if (accepts(o)) {
                size++;
            }
        }
    }

    /**
     * Subclasses override this to narrow the view further. It is only called with objects already
     * of the filter type.
     */
    protected boolean filter(E obj) {
        return true;
    }

    private boolean accepts(Object obj) {
        if (type.isInstance(obj) && filter((E)obj)) return true;
        return false;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size==0;
    }

    public boolean contains(Object o) {
        // Acceptance is checked first, so objects of the wrong type never reach the source's
        // contains.
        if (accepts(o) && c.contains(o)) return true;
        return false;
    }

    public Object[] toArray() {
        return this.toArray(new Object[this.size()]);
    }

    @SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] a) {
        ArrayList<Object> buf = new ArrayList<>(this.size());
        // Iterating this view already yields only accepted elements, so buf holds the view's
        // contents in source order.
        for (Object o : this) {
            if (accepts(o)) buf.add(o);
        }
        return buf.toArray(a);
    }

    public Iterator<E> iterator() {
        return (Iterator<E>) new fIterator();
    }

    public boolean containsAll(Collection<?> clctn) {
        for (Object o : clctn) {
            if (!contains(o)) return false;
        }
        return true;
    }

    public boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection<? extends E> clctn) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection<?> clctn) {
        throw new UnsupportedOperationException();
    }

    public boolean retainAll(Collection<?> clctn) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    private int size;
    private Class<?> type;
    private Collection c;

    /**
     * Look-ahead iterator: pending holds the next accepted element and more says whether one
     * exists, so hasNext needs no scanning.
     */
    private class fIterator<T> implements Iterator<T> {

        fIterator() {
            this.source = c.iterator();
            while (source.hasNext()) {
                pending = source.next();
                if (accepts(pending)) {
                    more = true;
                    break;
                }
            }
        }

        @Override
        public boolean hasNext() {
            return more;
        }

        @Override
        public T next() {
            // Returns the held element, then scans forward to the next accepted one, or clears
            // more at the end of the source.
            T res = (T)pending;
            while (true) {
                if (!source.hasNext()) {
                    more = false;
                    break;
                }
                pending = source.next();
                if (accepts(pending)) break;
            }
            return res;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private Object pending;
        private boolean more = false;
        private Iterator source;
    }
}
