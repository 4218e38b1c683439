/*
 * Exercises the model walk that search relies on: accept hands a visitor each element's text
 * together with the property name, record index and field index, and SearchResultEntry holds the
 * matches found in one property. The tests build small models, collect what the visitor sees, and
 * check match offsets, which element a result points to, and that no property is reported twice in
 * one walk.
 */
package com.xj.anylogic.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ExampleModelFactory;
import com.xj.anylogic.diagram.HelpSection;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.support.indication.Indicator;

class SearchResultEntryTest {

	@Test
	void findsWordInParameterDefaultValueAndEventActionWithOffset() {
		Model model = ModelElementFactory.createElement(Model.class);
		ActiveObjectClass aoc = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(aoc);
		Parameter p = ModelElementFactory.createElement(Parameter.class, aoc);
		p.setDefaultValue("1 + speed");
		aoc.addModelElement(p);
		Event e = ModelElementFactory.createElement(Event.class, aoc);
		e.setAction("x = 2 * speed;");
		aoc.addModelElement(e);

		// the search view's visitor: one entry per property that holds the word
		Map<String, SearchResultEntry> found = new LinkedHashMap<String, SearchResultEntry>();
		model.accept((element, property, record, field, text) -> {
			// Offsets count from the start of the property text: "1 + speed" gives 4, and "x = 2 *
			// speed;" gives 8.
			int at = text.indexOf("speed");
			if (at >= 0) {
				SearchResultEntry entry = new SearchResultEntry(element, property);
				// The length 5 is the length of "speed".
				entry.addIndicator(at, 5, record, field);
				found.put(property, entry);
			}
		}, false);

		assertEquals(2, found.size());
		SearchResultEntry inValue = found.get("Default Value");
		assertSame(p, inValue.getElement());
		Indicator match = inValue.getMatchIndicators().get(0);
		assertEquals(4, match.getOffsetSection());
		assertEquals(5, match.getLengthAbsolute());
		// Default Value is a single text rather than a table, so its record index is the no-value
		// marker.
		assertEquals(Indicator.NO_VALUE, match.getRecordIndex());
		assertSame(e, found.get("Action Code").getElement());
		assertEquals(8, found.get("Action Code").getMatchIndicators().get(0).getOffsetSection());
	}

	@Test
	void propertyShownInTwoSectionsIsVisitedOnce() {
		Model model = ModelElementFactory.createElement(Model.class);
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(main);
		ActiveObjectClass person = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(person);
		EmbeddedObject people = new EmbeddedObject("people", person);
		people.setReplicatedFlag(true);
		people.setReplicationCode("crowd");
		main.addModelElement(people);

		List<String> visits = new ArrayList<String>();
		// The walk starts at the embedded object itself, not at the model.
		people.accept((element, property, record, field, text) -> {
			if (text.contains("crowd")) {
				visits.add(property);
			}
		}, false);

		// The replication code appears in two sections of the sheet but must be reported once,
		// under a single property name.
		assertEquals(Arrays.asList("ReplicationCode"), visits);
	}

	@Test
	void eachPropertyOfAnElementIsVisitedOncePerWalk() {
		// The example stock and flow model supplies many kinds of elements to walk, including at
		// least one CustomExpression with an item expression.
		Model model = ExampleModelFactory.createStockFlowModel("SD", false, "sd", Arrays.asList(HelpSection.values()));
		ActiveObjectClass main = model.getActiveObjectClasses().iterator().next();
		Text text = ModelElementFactory.createElement(Text.class, main);
		text.setText("triage");
		main.addModelElement(text);

		List<List<Object>> visits = new ArrayList<List<Object>>();
		// Each visit is recorded by element, property, record and field. The text is left out, so
		// the set below compares only locations.
		model.accept((element, property, record, field, value) -> visits.add(Arrays.asList(element, property, record, field)), false);

		// A set of the same visits is as large as the list only when no location repeats.
		assertEquals(new HashSet<List<Object>>(visits).size(), visits.size());
		// The added text is expected under the property Text, with -100 as both its record and
		// field index.
		assertTrue(visits.contains(Arrays.asList(text, "Text", -100, -100)));
		assertTrue(visits.stream().anyMatch(v -> v.get(0) instanceof CustomExpression && "Item Expression".equals(v.get(1))));
	}
}
