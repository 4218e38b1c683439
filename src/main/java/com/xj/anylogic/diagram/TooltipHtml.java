/*
 * Builds tooltip HTML by choosing fragments for the selected report, help or summary items and
 * inserting their concatenation into one fixed page template through String.format. Most builders
 * follow the same pattern. A lead fragment comes first: the item's own text if it is selected,
 * otherwise a generic header. The selected sub-items follow, often wrapped in a ul list that is
 * emitted only when at least one of them is selected.
 */
package com.xj.anylogic.diagram;

import java.util.List;

public class TooltipHtml {
	



	/**
	 * The single %s slot receives the content as an argument, so percent signs in the content are
	 * copied literally. A literal percent added to the template itself must be written as %%.
	 */
	private static final String htmlTemplate = "<html>"
			+ "<style type=\"text/css\"> "
				+ "body { margin: 1; padding: 1; font-family: Tahoma !important; font-size: 8pt !important; } "
			+ "</style>"
			+ "<body style=\"overflow: auto;\">"
			// html formated tooltip
				+ "%s"
			+ "</body>"
			+ "</html>";
	
	public static String htmlForResourceStatistics(List<ReportSection> selection) {
		String content = "";

		boolean containsResources = selection.contains(ReportSection.resources);
		boolean containsUtilization = selection.contains(ReportSection.resourceUtilizationStatistics);
		boolean containsTimeInSystemHistogram = selection.contains(ReportSection.timeInSystemHistogram);
		boolean containsAnimation3D = selection.contains(ReportSection.animation3d);

		// The resources item replaces the generic header rather than following it, so the header
		// appears only when resources is not selected.
		content = content.concat((containsResources) ? ReportSection.resources.getItemHtml() : ReportSection.getHeaderHtml());
		// No ul element is written when none of the three sub-items is selected. For example, a
		// selection of only resources yields just its item HTML.
		if(containsUtilization || containsTimeInSystemHistogram || containsAnimation3D) {
			content = content.concat("<ul>");
			if (containsUtilization) {
				content = content.concat(ReportSection.resourceUtilizationStatistics.getItemHtml());
			}
			if (containsTimeInSystemHistogram) {
				content = content.concat(ReportSection.timeInSystemHistogram.getItemHtml());
			}
			if (containsAnimation3D) {
				content = content.concat(ReportSection.animation3d.getItemHtml());
			}
			content = content.concat("</ul>");
		}
		
		String finalHtml = String.format(htmlTemplate, content);
		return finalHtml;
	}
	
	public static String htmlForExperimentItems(List<HelpSection> selection) {
		String content = "";

		// An empty selection, and a selection without feedbackAndParameters, both start with the
		// header; in the empty case nothing else is added.
		if (selection.size() > 0) {

			boolean contains1 = selection.contains(HelpSection.feedbackAndParameters);
			boolean contains2 = selection.contains(HelpSection.auxiliaryVariable);
			boolean contains3 = selection.contains(HelpSection.arrays);
			boolean contains4 = selection.contains(HelpSection.chart);
			boolean contains5 = selection.contains(HelpSection.parameterVariationExperiment);

			content = (contains1) ? content.concat(HelpSection.feedbackAndParameters.getSummary()) : content.concat(HelpSection.getHeader());
			if (contains2) {
				content = content.concat(HelpSection.auxiliaryVariable.getSummary());
			}
			if (contains3) {
				content = content.concat(HelpSection.arrays.getSummary());
			}
			// auxiliaryVariable and arrays are placed outside the list; only chart and
			// parameterVariationExperiment go inside it.
			if (contains4 || contains5) {
				content = content.concat("<ul>");
				if (contains4) {
					content = content.concat(HelpSection.chart.getSummary());
				}
				if (contains5) {
					content = content.concat(HelpSection.parameterVariationExperiment.getSummary());
				}
				content = content.concat("</ul>");
			}
		}
		else {
			content = content.concat(HelpSection.getHeader());
		}
		
		String finalHtml = String.format(htmlTemplate, content);
		return finalHtml;
	}

	public static String htmlForAgentStatistics(List<HelpTopic> contents)  {
		String content = "";

		boolean contains1 = contents.contains(HelpTopic.resources);
		boolean contains2 = contents.contains(HelpTopic.timeInSystemHistogram);
		boolean contains3 = contents.contains(HelpTopic.chart);
		boolean contains4 = contents.contains(HelpTopic.animation);
		boolean contains5 = contents.contains(HelpTopic.animation3d);

		// Same lead rule: the resources description or the header. Whichever of the other four
		// topics are present form the list.
		content = (contains1) ? content.concat(HelpTopic.resources.getDescription()) : content.concat(HelpTopic.getHeaderHtml());
    	if (contains2 || contains3 || contains4 || contains5) {
    		content = content.concat("<ul>");
			if (contains2) {
		    	content = content.concat(HelpTopic.timeInSystemHistogram.getDescription());
			}
			if (contains3) {
		    	content = content.concat(HelpTopic.chart.getDescription());
			}
			if (contains4) {
		    	content = content.concat(HelpTopic.animation.getDescription());
			}
			if (contains5) {
		    	content = content.concat(HelpTopic.animation3d.getDescription());
			}
			content = content.concat("</ul>");
		}	
    	
		String finalHtml = String.format(htmlTemplate, content);	
		return finalHtml;
	}
	
	public static String htmlForWaitingAreas(List<SummaryKind> selection) {
		String content = "";
		

		boolean containsWaitingArea = selection.contains(SummaryKind.watingArea);
		boolean containsService = selection.contains(SummaryKind.serviceAndQueue);
		boolean containsAnimation3D = selection.contains(SummaryKind.animation3d);

		// Exactly one lead fragment is chosen. Both areas selected give the combined summary, one
		// selected gives that item's text, and otherwise the description is used. animation3d is
		// appended after any of these and is never in a list.
		if (containsWaitingArea && containsService) {
			content = content.concat(SummaryKind.getSummaryHtml());
		}
		else if (containsWaitingArea) {
			content = content.concat(SummaryKind.watingArea.getHtmlText());
		}
		else if (containsService) {
			content = content.concat(SummaryKind.serviceAndQueue.getHtmlText());
		}
		else
			content = content.concat(SummaryKind.getDescriptionHtml());

		if (containsAnimation3D) {
			content = content.concat(SummaryKind.animation3d.getHtmlText());
		}

		String finalHtml = String.format(htmlTemplate, content);
		return finalHtml;
	}
	
	public static String htmlForModelingType(ModelingType modelingType) {
		String content = "";

		// A null type gives the template with empty content instead of failing.
		if(modelingType != null) {
			for (String line: modelingType.getDescriptionLines())
			 {
				content = content.concat(line);
			}
		}
		
		String finalHtml = String.format(htmlTemplate, content);
		return finalHtml;
	}
	
	/**
	 * Wraps caller-supplied HTML without escaping it.
	 */
	public static String wrapInHtml(String html) {
		String finalHtml = String.format(htmlTemplate, html);
		return finalHtml;
	}

}
