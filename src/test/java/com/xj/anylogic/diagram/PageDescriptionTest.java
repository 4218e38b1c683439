/*
 * Checks that each setup page turns the list of chosen model features into one HTML paragraph.
 * Feature texts appear in a fixed order whatever the order of the list, and a page falls back to
 * its own text when nothing applicable is chosen.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PageDescriptionTest {

	@Test
	void spacePageDescribesTheChosenSpaceLocationAndShape() {
		// The features are passed in reverse order, yet the text is expected in the order space,
		// location, shape.
		assertEquals("<p>" + ModelStrings.CONTINUOUS_SPACE + " " + ModelStrings.CONTINUOUS_LOCATION_RING + " " + ModelStrings.ANIMATION_PERSON + "</p>",
				PageDescription.page_3.buildHtml(List.of(ModelFeature.animationPerson, ModelFeature.locationRing, ModelFeature.continuous)));
		// When no space is chosen, the discrete and rectangle features add no text.
		assertEquals("<p>" + ModelStrings.NO_SPACE + "</p>",
				PageDescription.page_3.buildHtml(List.of(ModelFeature.noSpace, ModelFeature.discrete, ModelFeature.animationRectangle)));
	}

	@Test
	void networkAndBehaviourPagesFallBackToTheirNoneTexts() {
		assertEquals("<p>" + ModelStrings.NETWORK_SMALL_WORLD + " " + ModelStrings.SHOW_LINKS + " " + ModelStrings.MOVEMENT + "</p>",
				PageDescription.page_4.buildHtml(List.of(ModelFeature.movement, ModelFeature.showLinks, ModelFeature.networkSmallWorld)));
		// Without a network, `showLinks` adds no text either.
		assertEquals("<p>" + ModelStrings.NO_NETWORK + "</p>", PageDescription.page_4.buildHtml(List.of(ModelFeature.noNetwork, ModelFeature.showLinks)));
		assertEquals("<p>" + ModelStrings.NO_FEATURES + "</p>", PageDescription.page_5.buildHtml(List.of()));
		// With an empty list, page 2 gives its fixed description text.
		assertEquals("<p>" + ModelStrings.PAGE_2_DESCRIPTION + "</p>", PageDescription.page_2.buildHtml(List.of()));
	}
}
