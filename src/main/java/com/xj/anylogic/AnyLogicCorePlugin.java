/*
 * Eclipse plugin activator that keeps the instance the framework creates in a static field so
 * getDefault can return it; stop clears that field, and getDefault then returns null.
 */
package com.xj.anylogic;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class AnyLogicCorePlugin extends Plugin {
	
	public AnyLogicCorePlugin() {
		plugin = this;
	}
	
	public static final String PLUGIN_ID = "com.xj.anylogic.core";

	private static AnyLogicCorePlugin plugin;
	

	@Override
	public void start(BundleContext context) throws Exception {
	 	super.start(context);
	}
	

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static AnyLogicCorePlugin getDefault() {
		return plugin;
	}
}
