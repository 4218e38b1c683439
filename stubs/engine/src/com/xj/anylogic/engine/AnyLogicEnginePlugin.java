// A small stand-in for the simulation engine's bundle activator, written from this project's calls:
// support/ClassPathManager asks getDefault().getBundle() for the engine jars and class folders.
package com.xj.anylogic.engine;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class AnyLogicEnginePlugin extends Plugin {

	private static AnyLogicEnginePlugin plugin;

	public AnyLogicEnginePlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static AnyLogicEnginePlugin getDefault() {
		return plugin;
	}
}
