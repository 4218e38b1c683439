/*
 * Tests the listener list of the shared commit mediator through requestModelChangesCommit: a
 * listener added twice is called once per request and not at all after removal, and a listener
 * that removes itself inside its own callback does not keep the others from being called.
 */
package com.xj.anylogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ChangesMediatorTest {

	@Test
	void commitRequestReachesListenerOncePerRequest() {
		AtomicInteger commits = new AtomicInteger();
		ChangesMediatorListener editor = new ChangesMediatorAdapter() {
			@Override
			public void commitChangesToModel() {
				commits.incrementAndGet();
			}
		};
		ChangesMediator.get().addListener(editor);
		// Adding the same listener a second time must not make it be called twice, so the first
		// assertion expects a count of one.
		ChangesMediator.get().addListener(editor);
		try {
			ChangesMediator.get().requestModelChangesCommit();
			assertEquals(1, commits.get());
		} finally {
			// The mediator is shared by every test, so the listener is removed in finally even
			// when an assertion fails.
			ChangesMediator.get().removeListener(editor);
		}
		ChangesMediator.get().requestModelChangesCommit();
		assertEquals(1, commits.get());
	}

	@Test
	void listenerMayUnregisterItselfDuringTheCallback() {
		AtomicInteger calls = new AtomicInteger();
		AtomicInteger others = new AtomicInteger();
		ChangesMediatorListener once = new ChangesMediatorListener() {
			public void commitChangesToModel() {
				calls.incrementAndGet();
				ChangesMediator.get().removeListener(this);
			}
		};
		ChangesMediatorListener other = others::incrementAndGet;
		ChangesMediator.get().addListener(once);
		ChangesMediator.get().addListener(other);
		try {
			ChangesMediator.get().requestModelChangesCommit();
			ChangesMediator.get().requestModelChangesCommit();
		} finally {
			ChangesMediator.get().removeListener(other);
		}
		// The self-removing listener ran on the first request only, while the other one ran on
		// both.
		assertEquals(1, calls.get());
		assertEquals(2, others.get());
	}
}
