/*
 * Checks that fixBody, given package a.b, renames Foo to Bar both bare and as the spaced a .
 * b.Foo, while c.Foo and Foobar stay untouched.
 */
package com.xj.anylogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JavaClassNameChangerTest {

	@Test
	void renamesQualifiedAndPlainReferencesButNotOtherPackages() {
		String body = "a . b.Foo x = new Foo(); c.Foo y; Foobar z;";
		assertEquals("a . b.Bar x = new Bar(); c.Foo y; Foobar z;",
				new JavaClassNameChanger().fixBody("a.b", body, "Foo", "Bar"));
	}
}
