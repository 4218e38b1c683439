/*
 * Wraps a CausalLoop as a property source; it overrides nothing, so defaults, reads, writes and
 * search all come from the graphical-element base class.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical;

import com.xj.anylogic.objectmodel.elements.graphical.variables.CausalLoop;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

public class CausalLoopPropertySource extends AbstractGraphicalElementPropertySource<CausalLoop> {

	public CausalLoopPropertySource( CausalLoop loop ) {
		super( loop );
	}

}
