/*
 * Property source for a single option, relying wholly on inherited element behaviour.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.options.Option;

public class OptionPropertySource extends AbstractModelElementPropertySource<Option> {
	public OptionPropertySource(Option element) {
		super(element);
	}
}
