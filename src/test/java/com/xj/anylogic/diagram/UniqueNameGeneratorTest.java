/*
 * Checks how free names are derived from a prefix and a set of existing names, and what the
 * reserved-name sets contain.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UniqueNameGeneratorTest {

	/**
	 * The anonymous subclass uses each existing string as its own name, so the list is the set of
	 * taken names.
	 */
	private static String next(String prefix, String... existing) {
		return new UniqueNameGenerator<String>(prefix, Arrays.asList(existing)) {
			@Override
			public String toName(String element) {
				return element;
			}
		}.getNextName();
	}

	@Test
	void nextNameFollowsTheLargestNumberOnceThePrefixIsTaken() {
		// The bare prefix is free, so it is returned even though "plot2" exists.
		assertEquals("plot", next("plot", "plot2", "chart"));
		// The prefix is taken and the largest plain suffix is 3, so the result is "plot4". "Plot7"
		// differs in case, null is skipped, and the 20-digit suffix, which is larger than a long
		// can hold, is not counted.
		assertEquals("plot4", next("plot", "plot", "plot3", "Plot7", null, "plot99999999999999999999"));
		// Trailing digits are removed first: "pool3" becomes "pool", which is taken along with
		// "pool1", so "pool2" is returned.
		assertEquals("pool2", NameUtils.makeUnique("pool3", List.of("pool", "pool1")));
		// Digits are removed even when nothing clashes.
		assertEquals("flow", NameUtils.makeUnique("flow12", List.of()));
	}

	@Test
	void reservedNamesTakeMathMembersButOnlyConstantsOfEngineUtilities() {
		assertTrue(ReservedNames.libraryMemberNames.containsAll(List.of("sqrt", "PI", "concatenateArrays")));
		assertFalse(ReservedNames.libraryMemberNames.contains("dropTime"));
		assertTrue(ReservedNames.reservedFieldNames.contains("_p") && ReservedNames.javaPackages.contains("java"));
	}
}
