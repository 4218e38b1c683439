/*
 * Presents several collections as one read-only collection: the elements of each part, in the
 * order the parts were added. More parts can be appended with addCollection. The size is summed
 * when a part is added, so it does not follow later changes to the parts. Every mutating method
 * throws UnsupportedOperationException.
 */
package com.xj.anylogic.objectmodel.elements.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ExtendableJointCollection<E> implements Collection<E> {

    public ExtendableJointCollection(Collection<? extends E> ... cs) {
        collections = new ArrayList<>(cs.length);
        addCollection(cs);
    }

    /**
     * Adds each part's current size to the running total before storing the parts.
     */
    public void addCollection(Collection<? extends E> ... cs) {
        for (Collection<? extends E> c : cs) {
            size += c.size();
        }
        Collections.addAll(collections, cs);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public boolean contains(Object o) {
        for (Collection<? extends E> c : collections) {
            if (c.contains(o)) return true;
        }
        return false;
    }

    @Override
    public Object[] toArray() {
        // array is a scratch buffer as large as the total, so each part's toArray writes into it
        // from index 0. Its first c.size() entries are copied to offset, so parts [a, b] and [c]
        // land at 0 and 2.
        Object[] array = new Object[size()];
        Object[] res = new Object[size()];
        int offset = 0;
        for (Collection<? extends E> c : collections) {
            c.toArray(array);
            System.arraycopy(array, 0, res, offset, c.size());
            offset += c.size();
        }
        return res;
    }

    @Override
    public <T> T[] toArray(T[] a) {
        // An array that is too short is replaced by a copy grown to the total size, so the caller
        // must use the returned array.
        if (a.length < size()) {
            a = Arrays.copyOf(a, size());
        }

        Object[] array = new Object[size()];
        int offset = 0;
        for (Collection<? extends E> c : collections) {
            c.toArray(array);
            System.arraycopy(array, 0, a, offset, c.size());
            offset += c.size();
        }

        return a;
    }

    @Override
    public Iterator<E> iterator() {
        return new jIterator();
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        for (Object o : c) {
            if (!contains(o)) return false;
        }
        return true;
    }

    @Override
    public boolean add(E es) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * Walks the parts one iterator at a time. current points at a part with elements left unless
     * all remaining parts are exhausted, so hasNext can simply ask it.
     */
    private class jIterator<T> implements Iterator<T> {

        @Override
        public boolean hasNext() {
            return current.hasNext();
        }

        @Override
        public T next() {
            Object res = current.next();
            // Moves past exhausted and empty parts right after taking an element, so hasNext sees
            // the next real element.
            while (!current.hasNext() && iOffset < collections.size() - 1) {
                current = collections.get(++iOffset).iterator();
            }
            return (T) res;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Needs at least one part, because the first part is read directly; leading empty parts
         * are skipped.
         */
        jIterator() {
            iOffset = 0;
            current = collections.get(0).iterator();
            while (!current.hasNext() && iOffset < collections.size() - 1) {
                current = collections.get(++iOffset).iterator();
            }
        }

        /**
         * Index in collections of the part that current iterates.
         */
        private int iOffset;
        private Iterator<? extends E> current;
    }

    private List<Collection<? extends E>> collections;
    private int size;
}
