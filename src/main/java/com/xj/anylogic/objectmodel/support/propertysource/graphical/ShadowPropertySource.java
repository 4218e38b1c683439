/*
 * Restricts search on a Shadow to its name and description, replacing the base search instead of
 * extending it.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical;

import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class ShadowPropertySource extends AbstractGraphicalElementPropertySource<Shadow> {

	public ShadowPropertySource( Shadow element ) {
		super( element );
	}

	@Override
	public void accept( ISearchVisitor visitor, boolean deep ) {
		// The name is visited only in a shallow search; a deep search checks the description
		// alone.
		if ( !deep ) {
			accept( visitor, "Name" );
		}
		accept( visitor, "Description" );
	}
}
