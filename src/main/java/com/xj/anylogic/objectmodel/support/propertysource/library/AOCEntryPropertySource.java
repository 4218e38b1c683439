/*
 * Makes AOCEntry a property source whose search visit covers the "Icon 16" and "ICON 32"
 * properties, passing each id to the inherited accept(visitor, id) in that order.
 */
package com.xj.anylogic.objectmodel.support.propertysource.library;

import com.xj.anylogic.objectmodel.elements.library.AOCEntry;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class AOCEntryPropertySource extends AbstractModelElementPropertySource<AOCEntry> {

	public AOCEntryPropertySource(AOCEntry element) {
		super(element);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean isStart) {
		accept(visitor, "Icon 16");
		accept(visitor, "ICON 32");
	}

}
