/*
 * Property source for an options list; it adds nothing to the inherited element behaviour beyond
 * fixing the element type.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.options.OptionsList;

public class OptionListPropertySource extends AbstractModelElementPropertySource<OptionsList> {
	public OptionListPropertySource(OptionsList element) {
		super(element);
	}

}
