/*
 * Tests the marker store's lookup by offset, its lookup by element and property name, and the
 * order of its list.
 */
package com.xj.anylogic.codegen.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

import java.util.List;

import org.eclipse.jface.text.Position;
import org.junit.jupiter.api.Test;

class MarkerStoreTest {

	@Test
	void findsTheMarkerThatCoversAnOffset() {
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		Parameter rate = ModelElementFactory.createElement(Parameter.class, main);
		ISourceMarker code = new SourceMarker(main, "Additional Class Code", new Position(100, 200));
		ISourceMarker value = new SourceMarker(rate, "Default Value", new Position(150, 20));
		ISourceMarker startup = new SourceMarker(main, "Startup Code", new Position(400, 50));
		MarkerStore store = new MarkerStore();
		// The markers are added out of order, and getAll is expected to return them sorted by
		// start offset: 100, 150, 400.
		store.addAll(List.of(startup, code, value));

		// Offset 155 with length 3 lies inside both code (100 to 300) and value (150 to 170); with
		// true the smaller marker, value, is expected, and with false the outer one, code.
		assertSame(value, store.find(155, 3, true));
		assertSame(code, store.find(155, 3, false));
		assertSame(code, store.find(120, 0, true));
		// Offset 320 falls after code ends at 300 and before startup starts at 400, so no marker
		// covers it.
		assertNull(store.find(320, 10, true));
		assertSame(startup, store.find(main, "Startup Code"));
		assertEquals(List.of(code, value, startup), store.getAll());
	}
}
