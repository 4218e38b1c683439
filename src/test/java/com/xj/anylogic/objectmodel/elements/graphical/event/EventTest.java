/*
 * Checks that a newly created Event gets an occurrence date after the current time and at most one
 * day later, falling exactly on 8:00:00.000 in the default time zone.
 */
package com.xj.anylogic.objectmodel.elements.graphical.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class EventTest {

	@Test
	void aNewEventOccursAtTheNextEightOClockAfterNow() {
		long before = System.currentTimeMillis();
		Event event = ModelElementFactory.createElement(Event.class, ModelElementFactory.createElement(ActiveObjectClass.class));
		long date = event.getOccurrenceDate().getTime();

		assertTrue(date > before && date <= before + 24 * 3600 * 1000L, event.getOccurrenceDate().toString());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		assertEquals(8, calendar.get(Calendar.HOUR_OF_DAY));
		// Minute, second and millisecond are never negative, so a zero sum means all three are
		// zero.
		assertEquals(0, calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND));
	}
}
