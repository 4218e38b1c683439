// A small stand-in for the optimizer plug-in's bundle activator, written from this project's calls:
// support/ClassPathManager asks getDefault().getBundle() for the optimizer jar.
package com.xj.anylogic.optimizer;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class OptimizerPlugin extends Plugin {

	private static OptimizerPlugin plugin;

	public OptimizerPlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static OptimizerPlugin getDefault() {
		return plugin;
	}
}
