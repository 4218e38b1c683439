/*
 * Checks the class source that JavaClassSourceBuilder generates, with and without fields. Each
 * source must produce no problems from EngineTestCodeGeneratorTest.problems, and must contain the
 * expected class header, fields, constructors, toString and serialVersionUID.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class JavaClassSourceBuilderTest {

	/**
	 * The record's slots are reused: type holds the modifier, value the Java type, key the field
	 * name and description the initializer.
	 */
	private static StringRecord field(String modifier, String type, String name, String initializer) {
		StringRecord r = new StringRecord();
		r.type = modifier;
		r.value = type;
		r.key = name;
		r.description = initializer;
		return r;
	}

	@Test
	void classWithFieldsGetsConstructorsToStringAndSerialVersion() {
		// The "default" modifier is given no keyword in the output. The constructor takes every
		// field in list order.
		String source = new JavaClassSourceBuilder().build("EntityStats", "Entity", true,
				List.of(field("default", "double", "ArrivalTime", ""), field("private", "String", "label", "\"a\"")), true, true);
		assertEquals(List.of(), EngineTestCodeGeneratorTest.problems(source));
		assertTrue(source.contains("public class EntityStats extends Entity implements Serializable {"), source);
		assertTrue(source.contains("private String label = \"a\";"), source);
		assertTrue(source.contains("public EntityStats(double ArrivalTime, String label) {"), source);
		assertTrue(source.contains("\"ArrivalTime = \" + ArrivalTime +\" \" +"), source);
		assertTrue(source.contains("private static final long serialVersionUID = 1L;"), source);
	}

	@Test
	void classWithoutFieldsHasOnlyTheDefaultConstructorAndSuperToString() {
		// A blank superclass yields no extends clause. The "\n" separator must leave no carriage
		// returns anywhere in the source.
		String source = JavaClassSourceBuilder.withLineSeparator("\n").build("Empty", " ", false, List.of(), true, true);
		assertEquals(List.of(), EngineTestCodeGeneratorTest.problems(source));
		assertFalse(source.contains("extends") || source.contains("Serializable") || source.contains("\r"), source);
		assertTrue(source.contains("return super.toString();"), source);
		// Splitting on "public Empty(" gives one more part than there are matches, so a length of
		// 2 means exactly one constructor.
		assertEquals(1, source.split("public Empty\\(").length - 1);
	}
}
