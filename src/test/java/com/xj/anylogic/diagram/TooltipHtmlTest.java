/*
 * Checks the HTML built for tooltips. Every tooltip is a fragment passed through `wrapInHtml`.
 * Chosen sections or kinds are mapped to paragraphs or list items in a fixed order, whatever the
 * order of the input list.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TooltipHtmlTest {

	@Test
	void pageWrapsTheFragmentInOneHtmlDocument() {
		// Only the start and end are checked, so the style rules in between can change without
		// failing this test.
		String html = TooltipHtml.wrapInHtml("<p>x</p>");
		assertTrue(html.startsWith("<html><style type=\"text/css\"> body {"), html);
		assertTrue(html.endsWith("<body style=\"overflow: auto;\"><p>x</p></body></html>"), html);
	}

	@Test
	void networkTooltipListsChosenSectionsInFixedOrder() {
		// The sections are passed in reverse. The resources section becomes the leading paragraph,
		// and the others become list items with the histogram before the 3D animation.
		assertEquals(TooltipHtml.wrapInHtml("<p>" + ModelStrings.RESOURCES_ITEM + "</p><ul><li>" + ModelStrings.TIME_IN_SYSTEM_HISTOGRAM_ITEM
				+ "</li><li>" + ModelStrings.ANIMATION_3D_ITEM + "</li></ul>"),
				TooltipHtml.htmlForResourceStatistics(List.of(ReportSection.animation3d, ReportSection.timeInSystemHistogram, ReportSection.resources)));
		// With nothing chosen, only the header paragraph is produced and there is no empty list.
		assertEquals(TooltipHtml.wrapInHtml("<p>" + ModelStrings.HEADER + "</p>"), TooltipHtml.htmlForResourceStatistics(List.of()));
	}

	@Test
	void modelingTypeAndPedestrianTooltipsComeFromTheHelpTexts() {
		assertEquals(TooltipHtml.wrapInHtml("<p>" + ModelStrings.agentBasedFirstParagraph + "</p><p>" + ModelStrings.agentBasedSecondParagraph + "</p>"),
				TooltipHtml.htmlForModelingType(ModelingType.agentBased));
		// Of the three kinds given, only the summary and 3D animation add paragraphs;
		// `serviceAndQueue` and `watingArea` add nothing.
		assertEquals(TooltipHtml.wrapInHtml("<p>" + HelpStrings.summaryText + "</p><p>" + HelpStrings.animation3dDescription + "</p>"),
				TooltipHtml.htmlForWaitingAreas(List.of(SummaryKind.animation3d, SummaryKind.serviceAndQueue, SummaryKind.watingArea)));
		// A single topic still gets the header paragraph followed by a one-item list.
		assertEquals(TooltipHtml.wrapInHtml("<p>" + HelpStrings.header + "</p><ul><li>" + HelpStrings.chartDescription + "</li></ul>"),
				TooltipHtml.htmlForAgentStatistics(List.of(HelpTopic.chart)));
	}
}
