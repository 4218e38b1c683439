/*
 * Launches start.sh from the parent directory with the tests fragment as argument and RUN_DIR set
 * under target/run. It then reads all of the merged output and checks the exit code and the lines
 * printed by Start and HostTests.
 */
package com.xj.anylogic.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Runs the start as the README gives it, with the workbench and the host tests, and reads its output. */
class StartIT {

	@Test
	void startRunsTheExampleAndTheHostTests() throws Exception {
		ProcessBuilder builder = new ProcessBuilder("bash", "start.sh", "com.xj.anylogic.example.tests")
				.directory(new File("..")).redirectErrorStream(true);
		builder.environment().put("RUN_DIR", new File("target/run").getAbsolutePath());
		Process process = builder.start();
		// Reading to the end of the stream before waitFor keeps the child from blocking on a full
		// output pipe.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println(out);
		assertEquals(0, process.waitFor());
		for (String bundle : Start.BUNDLES)
			assertTrue(out.contains("bundle " + bundle + " ACTIVE"), bundle);
		assertTrue(out.contains("model Example package example\n  class Main\n  experiment Simulation"));
		// The engine classpath entry may have any path prefix; only its last two segments are
		// fixed.
		assertTrue(out.matches("(?s).*java project Example\n  classpath org.eclipse.jdt.launching.JRE_CONTAINER\n"
				+ "  classpath \\S*/com.xj.anylogic.engine/com.xj.anylogic.engine.jar\n.*"));
		assertTrue(out.contains("java project Example_BUILD"));
		assertTrue(out.contains("check: 0 problem(s)"));
		assertFalse(out.contains("Invalid operation on a fragment"));
		// At least one host test must pass, so a run in which no tests were discovered fails here.
		assertTrue(out.matches("(?s).*host: [1-9]\\d* passed, 0 failed.*"));
	}
}
