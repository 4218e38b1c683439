/*
 * Lists the help topics. Each constant supplies its own title and summary markup built from shared
 * help strings, and getHeader wraps the common header in a paragraph.
 */
package com.xj.anylogic.diagram;

/**
 * Help sections, each with a title and an HTML summary.
 */
public enum HelpSection {

	feedbackAndParameters {
		@Override
		public String getTitle() {
			return HelpStrings.feedbackAndParametersTitle;
		}
		@Override
		public String getSummary() {
			return "<p>" + HelpStrings.feedbackAndParametersSummary + "</p>";
		}
	},
	
	/**
	 * chart and parameterVariationExperiment return list items rather than paragraphs; in HTML
	 * these belong inside an enclosing ul or ol.
	 */
	chart {
		@Override
		public String getTitle() {
			return HelpStrings.chartTitle;
		}
		@Override
		public String getSummary() {
			return "<li>" + HelpStrings.chartSummary + "</li>";
		}
	},

	auxiliaryVariable {
		@Override
		public String getTitle() {
			return HelpStrings.auxiliaryVariableTitle;
		}
		@Override
		public String getSummary() {
			return "<p>" + HelpStrings.auxiliaryVariableSummary + "</p>";
		}
	},
	
	parameterVariationExperiment {
		@Override
		public String getTitle() {
			return HelpStrings.parameterVariationExperimentTitle;
		}
		@Override
		public String getSummary() {
			return "<li>" + HelpStrings.parameterVariationExperimentSummary + "</li>";
		}
	},
	
	arrays {
		@Override
		public String getTitle() {
			return HelpStrings.arraysTitle;
		}
		@Override
		public String getSummary() {
			return "<p>" + HelpStrings.arraysSummary + "</p>";
		}
	};
	
	/**
	 * Each constant overrides both methods, so every topic must supply a title and a summary.
	 */
	public abstract String getTitle();
	public abstract String getSummary();
	
	public static String getHeader() {
		return "<p>" + HelpStrings.header + "</p>";
	}
}
