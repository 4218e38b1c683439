package com.xj.anylogic.util;

import java.util.Iterator;

/**
 * Iterator, that can iterate through multiple lists at once.
 */
public class MultiListIterator<T> implements Iterator<T> {
	private final Iterable<? extends T>[] lists;
	
	private int listIndex;
	private Iterator<? extends T> currentIterator;
	// iterator that returned the last element
	private Iterator<? extends T> lastIterator;
	
	public MultiListIterator(Iterable<? extends T>... lists) {
		if (lists.length == 0) {
			throw new IllegalArgumentException("at least 1 list must be specified");
		}
		this.lists = lists;
		listIndex = 0;
		// Leading empty lists are skipped so hasNext() only needs the current iterator; if all are
		// empty it stays on the last list's.
		do {
			currentIterator = lists[listIndex++].iterator();			
		} while (!currentIterator.hasNext() && listIndex < lists.length);
		lastIterator = currentIterator;
	}

	@Override
	public boolean hasNext() {
		return currentIterator.hasNext();
	}

	@Override
	public T next() {
		T result = currentIterator.next();
		// Kept before advancing, because remove() must reach the iterator that returned this
		// element, not the next list's.
		lastIterator = currentIterator;
		// Moves past empty lists right away, keeping hasNext() correct.
		while (!currentIterator.hasNext() && listIndex < lists.length) {
			currentIterator = lists[listIndex++].iterator();
		}
		return result;
	}

	@Override
	public void remove() {
		lastIterator.remove(); // delegates the action so that physical object has been actually removed (if supported for the underlying iterator).
	}
}
