/*
 * Exposes a CustomDistribution as a property source whose property reads and writes are handed
 * unchanged to the graphical-element base class.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical;

import com.xj.anylogic.objectmodel.elements.graphical.CustomDistribution;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

public class CustomDistributionPropertySource extends AbstractGraphicalElementPropertySource<CustomDistribution> {

	public CustomDistributionPropertySource( CustomDistribution distribution ) {
		super( distribution );
	}

	/**
	 * Empty and without a super call, so no default property values are registered for a custom
	 * distribution.
	 */
	@Override
	protected void setDefaultPropertyValues() {
	}

	@Override
	public Object getPropertyValue( String id ) {
		return super.getPropertyValue( id );
	}

	@Override
	public void setPropertyValue( String id, Object value ) {
		super.setPropertyValue( id, value );
	}
}
