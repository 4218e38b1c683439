/*
 * Runs as an Equinox application. It first runs the Start example outside any workbench, then
 * creates a display and a workbench. Once the workbench has started, it runs the JUnit Jupiter
 * tests found in its own bundle on the UI thread and then closes the workbench. Test classes are
 * found by scanning the bundle for entries named *Test.class, so classes named otherwise are not
 * run. The failure count leaves the advisor through a one-element array and decides the exit code.
 */
package com.xj.anylogic.example;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.DiscoverySelector;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The start with the workbench up: runs the example, then the host tests (the *Test classes of
 * the fragment com.xj.anylogic.example.tests) on the workbench's UI thread.
 */
public class HostTests implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Start.run();
		Display display = PlatformUI.createDisplay();
		// Starts at 1, so if runTests throws or postStartup never runs, the application still
		// reports failure.
		long[] failed = { 1 };
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			@Override
			public String getInitialWindowPerspectiveId() {
				return null;
			}

			@Override
			public void postStartup() {
				try {
					failed[0] = runTests();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// Closing the workbench makes createAndRunWorkbench return, which lets start
				// dispose the display and exit.
				PlatformUI.getWorkbench().close();
			}
		});
		display.dispose();
		// Zero failures give EXIT_OK; any other count exits with code 1.
		return failed[0] == 0 ? EXIT_OK : Integer.valueOf(1);
	}

	static long runTests() throws ClassNotFoundException {
		Bundle bundle = FrameworkUtil.getBundle(HostTests.class);
		List<DiscoverySelector> selectors = new ArrayList<>();
		// findEntries can return null when nothing matches, hence the null check in the loop
		// condition.
		Enumeration<URL> entries = bundle.findEntries("/", "*Test.class", true);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			// Turns an entry path into a class name: /com/x/FooTest.class loses the leading slash
			// and the six characters of .class, giving com/x/FooTest and then com.x.FooTest.
			selectors.add(selectClass(bundle.loadClass(path.substring(1, path.length() - 6).replace('/', '.'))));
		}
		SummaryGeneratingListener listener = new SummaryGeneratingListener();
		// With auto-registration off and only the Jupiter engine added, discovery uses just this
		// engine and the explicit class selectors.
		LauncherFactory.create(LauncherConfig.builder().enableTestEngineAutoRegistration(false)
				.addTestEngines(new JupiterTestEngine()).build())
				.execute(LauncherDiscoveryRequestBuilder.request().selectors(selectors).build(), listener);
		TestExecutionSummary summary = listener.getSummary();
		summary.getFailures().forEach(failure -> {
			System.out.println("FAILED " + failure.getTestIdentifier().getDisplayName());
			failure.getException().printStackTrace(System.out);
		});
		System.out.println("host: " + summary.getTestsSucceededCount() + " passed, " + summary.getTestsFailedCount() + " failed");
		// The total counts container failures as well as failed tests, so it can be nonzero even
		// when the printed failed count is 0.
		return summary.getTotalFailureCount();
	}

	@Override
	public void stop() {
	}
}
