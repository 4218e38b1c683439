/*
 * Checks that ModelLauncher starts and ends a Java process for the model's build project and tells
 * its listeners in order. setUp builds a basic model and points the shared launcher at the build
 * project and the first experiment's name. It also registers a recording LaunchListener and a
 * debug-event listener that collects the sources of TERMINATE events. Because the launcher
 * instance is shared, tearDown terminates any run and undoes every registration and setting, VM
 * arguments included. waitUntil pumps the UI loop for up to 30 seconds, so these tests must run on
 * the UI thread.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.example.ExampleSourceManager;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;

class ModelLauncherTest {

	private final ModelLauncher launcher = ModelLauncher.getInstance();
	/**
	 * Copy-on-write lists let events recorded from other threads be read safely while the test
	 * polls.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();
	private final LaunchListener listener = new LaunchListener() {
		@Override
		public void start() {
			heard.add("start");
		}

		@Override
		public void stop() {
			heard.add("stop");
		}
	};
	/** Registered after the launcher, so it hears each event once the launcher has handled it. */
	private final List<Object> terminated = new CopyOnWriteArrayList<>();
	private final IDebugEventSetListener debugEvents = events -> Arrays.stream(events)
			.filter(event -> event.getKind() == DebugEvent.TERMINATE).forEach(event -> terminated.add(event.getSource()));
	private Model model;

	@BeforeEach
	void setUp() throws Exception {
		model = ExampleModelFactory.createBasicModel("Launched", "launched");
		AnylogicWorkspace.getWorkspace().addModelElement(model);
		model.initialize(new ExampleSourceManager.Factory(), true);
		launcher.setJavaProject(model.getJavaProjectForBuild());
		launcher.setLaunchCommand(model.getExperiments().iterator().next().getName());
		launcher.addListener(listener);
		DebugPlugin.getDefault().addDebugEventListener(debugEvents);
	}

	@AfterEach
	void tearDown() {
		launcher.terminate();
		DebugPlugin.getDefault().removeDebugEventListener(debugEvents);
		launcher.removeListener(listener);
		// Reset to null so the suspend-on-start arguments of one test do not carry over to later
		// launches of the shared launcher.
		launcher.setVmArguments(null);
		AnylogicWorkspace.getWorkspace().removeModelElement(model);
		model.dispose();
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 30000;
		// Returns silently on timeout; the assertion after the call is what reports the failure.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch())
				Thread.sleep(10);
		}
	}

	@Test
	void launchStartsTheModelsJavaProcessAndTerminateEndsIt() throws Exception {
		// the main type is hidden: the VM is held at its start (waiting for a debugger) until terminated
		launcher.setVmArguments("-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=localhost:0");
		// false asks for a plain run, while the other test passes true and then sees isDebugging.
		launcher.launch(false);
		assertTrue(launcher.isRunning());
		// start is already recorded when launch returns, before any waiting.
		assertEquals(List.of("start"), heard);
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		// The newest launch is taken as the last one in the launch manager's list.
		ILaunch launch = launches[launches.length - 1];
		assertEquals(model.getJavaProjectForBuild().getElementName(),
				launch.getLaunchConfiguration().getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""));
		// Held at start by the suspend=y agent, the VM is still alive here.
		assertFalse(launch.isTerminated());

		launcher.terminate();
		assertFalse(launcher.isRunning());
		// Waiting for the TERMINATE of the launch's first process means the launcher has already
		// handled it, so stop should be recorded.
		waitUntil(() -> terminated.contains(launch.getProcesses()[0]));
		assertTrue(launch.isTerminated());
		assertEquals(List.of("start", "stop"), heard);
	}

	@Test
	void aDebugRunThatEndsByItselfIsHeardToStop() throws Exception {
		launcher.launch(true);
		assertEquals(List.of("start"), heard);
		assertTrue(launcher.isDebugging());
		// without its main type the model's VM ends at once
		waitUntil(() -> heard.size() > 1);
		assertEquals(List.of("start", "stop"), heard);
		assertFalse(launcher.isRunning());
		assertFalse(launcher.isDebugging());
	}
}
