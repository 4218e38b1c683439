/*
 * Gives entry points the generic initial-pointer property source, whose descriptors add Show At
 * Runtime for EntryPoint elements.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts;

import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;

public class EntryPointPropertySource extends
		InitialStatePointerPropertySource<EntryPoint> {

	public EntryPointPropertySource(EntryPoint element) {
		super(element);
	}

}
