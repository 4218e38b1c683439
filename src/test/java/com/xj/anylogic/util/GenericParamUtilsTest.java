/*
 * Tests GenericParamUtils on generic parameter declarations written as text, such as "A, K extends
 * List<A>". It covers default substitutions, substitution of given type arguments, validation of
 * the argument count and extraction of the parameter names.
 */
package com.xj.anylogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class GenericParamUtilsTest {

	@Test
	void defaultSubstitutionExpandsBoundsAndUsesObjectForUnbounded() {
		// Unbounded A becomes Object, and K becomes its bound with A replaced, giving
		// List<Object>.
		assertEquals("Object, List<Object>", GenericParamUtils.getDefaultSubstitution("A, K extends List<A>"));
		// Replaced arguments are joined by a comma with no space, as in Map<Object,Number>.
		assertEquals("Map<Object,Number>, Number, Object",
				GenericParamUtils.getDefaultSubstitution("M extends Map<A, N>, N extends Number, A"));
		assertEquals("", GenericParamUtils.getDefaultSubstitution("  "));
	}

	@Test
	void selfReferenceIsMarkedInsteadOfRecursing() {
		// A parameter whose bound refers back to itself gets the Error_Loop_Found marker where the
		// recursion would repeat.
		assertEquals("Comparable<Error_Loop_Found>", GenericParamUtils.getDefaultSubstitution("K extends Comparable<K>"));
	}

	@Test
	void loopNotThroughTheResolvedParameterIsMarkedToo() {
		// A resolves through B, and the loop in B is marked inside A's result as well.
		assertEquals("List<List<Error_Loop_Found>>, List<Error_Loop_Found>",
				GenericParamUtils.getDefaultSubstitution("A extends List<B>, B extends List<B>"));
	}

	@Test
	void substitutesTypeArgumentsInOrderAndValidatesTheirCount() {
		Map<String, String> subs = new HashMap<>();
		GenericParamUtils.getGenericSubstitutedTypes("A, K extends List<A>", "String, List<String>", subs);
		assertEquals(Map.of("A", "String", "K", "List<String>"), subs);
		subs.clear();
		GenericParamUtils.getGenericSubstitutedTypes("A, K extends List<A>", "String", subs);
		// With one argument for two parameters, the missing K falls back to Object rather than to
		// its bound.
		assertEquals(Map.of("A", "String", "K", "Object"), subs);

		assertTrue(GenericParamUtils.validateGenericSubstitution("A, K extends List<A>", "String, List<String>"));
		// Too few arguments fail validation, even though the substitution above still fills in the
		// missing ones.
		assertFalse(GenericParamUtils.validateGenericSubstitution("A, K extends List<A>", "String"));
		assertEquals("A, K", GenericParamUtils.getGenericTypeNames("A, K extends List<A>"));
	}
}
