/*
 * Checks that one properties-update request through the shared link mediator reaches a registered
 * listener exactly once, removing it afterwards so that no leftover listener stays on the shared
 * mediator.
 */
package com.xj.anylogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class LibrariesLinkMediatorTest {

	@Test
	void librariesLinkRequestReachesListener() {
		AtomicInteger updates = new AtomicInteger();
		LibrariesLinkListener view = updates::incrementAndGet;
		LibrariesLinkMediator.get().addListener(view);
		try {
			LibrariesLinkMediator.get().requestForPropertiesUpdate();
		} finally {
			LibrariesLinkMediator.get().removeListener(view);
		}
		assertEquals(1, updates.get());
	}
}
