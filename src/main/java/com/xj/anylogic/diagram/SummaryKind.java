/*
 * Help topics, each giving a title and an HTML paragraph read from HelpStrings. Each constant
 * wraps its own description text in a single <p> element. The static methods do the same for the
 * general description and the summary text, which belong to no single topic.
 */
package com.xj.anylogic.diagram;

public enum SummaryKind {
	watingArea(){
		@Override
		public String getText() {
			return HelpStrings.waitingAreaTitle;
		}
		@Override
		public String getHtmlText() {
			StringBuilder htmlFileText= new StringBuilder();			
			htmlFileText.append("<p>");
			htmlFileText.append(HelpStrings.waitingAreaDescription);
			htmlFileText.append("</p>");			
			return htmlFileText.toString();
		}			
	},
	serviceAndQueue(){
		@Override
		public String getText() {
			return HelpStrings.serviceAndQueueTitle;
		}
		@Override
		public String getHtmlText() {
			StringBuilder htmlFileText= new StringBuilder();
			htmlFileText.append("<p>");
			htmlFileText.append(HelpStrings.serviceAndQueueDescription);
			htmlFileText.append("</p>");			
			return htmlFileText.toString();
		}			
	},
	animation3d(){
		@Override
		public String getText() {
			return HelpStrings.animation3dTitle;
		}
		@Override
		public String getHtmlText() {
			StringBuilder htmlFileText= new StringBuilder();
			htmlFileText.append("<p>");
			htmlFileText.append(HelpStrings.animation3dDescription);
			htmlFileText.append("</p>");			
			return htmlFileText.toString();
		}			
	};
	
	/**
	 * The topic's title, as plain text without markup.
	 */
	public abstract String getText();

	/**
	 * The topic's description wrapped in one paragraph element, as in the general and summary
	 * methods below.
	 */
	public abstract String getHtmlText();
		
	static public String getDescriptionHtml() {		
		StringBuilder htmlFileText= new StringBuilder();			
		htmlFileText.append("<p>");
		htmlFileText.append(HelpStrings.generalDescription);
		htmlFileText.append("</p>");			
		return htmlFileText.toString();
	}
	
	static public String getSummaryHtml() {		
		StringBuilder htmlFileText= new StringBuilder();			
		htmlFileText.append("<p>");
		htmlFileText.append(HelpStrings.summaryText);
		htmlFileText.append("</p>");			
		return htmlFileText.toString();
	}
}
