/*
 * Property source for a Library whose search visit extends the base one with the library's icon
 * file, version parts and provider.
 */
package com.xj.anylogic.objectmodel.support.propertysource.library;

import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class LibraryPropertySource extends AbstractModelElementPropertySource<Library> {

	public LibraryPropertySource(Library element) {
		super(element);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean isStart) {
		// The base visit runs first, then the five library ids in a fixed order: icon, major,
		// minor, build, provider.
		super.accept(visitor, isStart);
		accept(visitor, "Library icon file name");
		accept(visitor, "Library version major");
		accept(visitor, "Library version minor");
		accept(visitor, "Library version build");
		accept(visitor, "Library provider");
	}

}
