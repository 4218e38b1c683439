/*
 * Checks that the keep-offset flag, once set, reads true a single time and reads false on the next
 * read.
 */
package com.xj.anylogic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ActiveViewerContainerTest {

	@Test
	void keepOffsetFlagServesOneRead() {
		ActiveViewerContainer.setKeepOffsetFlag(true);
		assertTrue(ActiveViewerContainer.getKeepOffsetFlag());
		assertFalse(ActiveViewerContainer.getKeepOffsetFlag());
	}
}
