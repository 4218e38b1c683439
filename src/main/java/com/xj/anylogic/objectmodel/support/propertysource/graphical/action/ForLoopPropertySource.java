/*
 * Property source for a ForLoop that takes all behavior, including its null fill color default,
 * from the loop base class.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.action;

import com.xj.anylogic.objectmodel.elements.graphical.action.ForLoop;

public class ForLoopPropertySource extends AbstractLoopPropertySource<ForLoop> {

	public ForLoopPropertySource( ForLoop element ) {
		super( element );
	}
}
