/*
 * Checks parsing, ordering, equality and printing of dotted versions that have a fourth part which
 * is either a number or a text qualifier.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionTest {

	@Test
	void versionsOrderByTheirPartsWithADevelopmentBuildLast() {
		assertTrue(Version.parse("8.7.9").compareTo(Version.parse("8.7.10")) < 0);
		// A missing fourth part counts as 0 (see the equality below), so it sorts before build
		// 202001.
		assertTrue(Version.parse("8.7.1").compareTo(Version.parse("8.7.1.202001")) < 0);
		// A text qualifier sorts after a numeric build.
		assertTrue(Version.parse("8.7.1.202001").compareTo(Version.parse("8.7.1.qualifier")) < 0);
		assertEquals(Version.parse("8.7.1.0"), Version.parse("8.7.1"));
		// The qualifier text is kept as written when printed.
		assertEquals("8.7.1.qualifier", Version.parse("8.7.1.qualifier").toString());
	}

	@Test
	void malformedVersionsAreRefused() {
		// Two parts are too few, and a non-numeric middle part is refused.
		assertThrows(IllegalArgumentException.class, () -> Version.parse("8.7"));
		assertThrows(IllegalArgumentException.class, () -> Version.parse("8.x.1"));
	}
}
