/*
 * Presents several collections as one read-only collection without copying them. Iteration and
 * toArray visit them in array order, contains asks each in turn, and every mutating method throws
 * UnsupportedOperationException. join picks the lightest result: an empty list, the single
 * collection itself, or a new joint view of two or more.
 */
package com.xj.anylogic.objectmodel.elements.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class JointCollection<E> implements Collection<E> {

  private Collection<? extends E>[] collections;
  /**
   * Total element count, summed once in the constructor; later changes to the joined collections
   * are seen by contains and iteration but not by size, isEmpty or the array lengths in toArray.
   */
  private int size;

  /**
   * @param collections the array of views of other collection to join.
   */
  public static <E> Collection<? extends E> join(Collection<? extends E>... collections) {
    if (collections == null) {
      throw new NullPointerException();
    }
    if (collections.length == 0) {
      return Collections.<E>emptyList();
    }
    if (collections.length == 1) {
      return collections[0];
    }
    return new JointCollection<E>(collections);
  }

  @SuppressWarnings("unchecked")
  public JointCollection(Collection<? extends E>... collections) {
    if (collections == null) {
      throw new NullPointerException();
    }
    if (collections.length < 2) {
      throw new IllegalArgumentException("Two or more collections should be specified.");
    }
    this.collections = collections;
    for (Collection<?> c : collections) {
      size += c.size();
    }
  }

  public int size() {
    return size;
  }

  public boolean isEmpty() {
    if (size == 0) {
      return true;
    }
    return false;
  }

  public boolean contains(Object o) {
    for (Collection<?> collection : collections) {
      if (collection.contains(o)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Each collection writes its elements into the start of the full-size scratch array, and they
   * are then copied to the running offset: sizes 2 and 3 fill res[0..1], then res[2..4].
   */
  public Object[] toArray() {
    Object[] res = new Object[size()];
    Object[] a = new Object[size()];
    int offset = 0;
    for (Collection<?> c : collections) {
      c.toArray(a);
      System.arraycopy(a, 0, res, offset, c.size());
      offset += c.size();
    }
    return res;
  }

  @SuppressWarnings("unchecked")
  public <T> T[] toArray(T[] a) {
    // A shorter array is replaced by a new one of the same component type and size() length; res
    // is scratch space for each collection's elements.
    if (a.length < size()) {
      // allocate an array of the requested component type
      a = (T[]) Array.newInstance(a.getClass().getComponentType(), size());
    }
    Object[] res = new Object[size()];
    int offset = 0;
    for (Collection<?> c : collections) {
      c.toArray(res);
      System.arraycopy(res, 0, a, offset, c.size());
      offset += c.size();
    }
    return a;
  }

  private class jIterator<T> implements Iterator<T> {

    private Iterator<? extends E> it;
    /**
     * Position in collections of the collection that it walks. The constructor and next move past
     * empty collections, so hasNext needs only the current iterator: for [], [x], [] the
     * constructor stops at index 1, and after x is returned the empty last iterator makes hasNext
     * false.
     */
    private int index = 0;

    jIterator() {
      it = collections[0].iterator();
      while (!it.hasNext() && index < collections.length - 1) {
        it = collections[++index].iterator();
      }
    }

    public boolean hasNext() {
      return it.hasNext();
    }

    public T next() {
      T res = (T) it.next();
      while (!it.hasNext() && index < collections.length - 1) {
        it = collections[++index].iterator();
      }
      return res;
    }

    public void remove() {
      throw new UnsupportedOperationException();
    }

  }

  public Iterator<E> iterator() {
    return new jIterator<E>();
  }

  public boolean containsAll(Collection<?> c) {
    for (Object elem : c) {
      if (!contains(elem)) {
        return false;
      }
    }
    return true;
  }

  public boolean add(E e) {
    throw new UnsupportedOperationException();
  }

  public boolean remove(Object o) {
    throw new UnsupportedOperationException();
  }

  public boolean addAll(Collection<? extends E> c) {
    throw new UnsupportedOperationException();
  }

  public boolean removeAll(Collection<?> c) {
    throw new UnsupportedOperationException();
  }

  public boolean retainAll(Collection<?> c) {
    throw new UnsupportedOperationException();
  }

  public void clear() {
    throw new UnsupportedOperationException();
  }

}
