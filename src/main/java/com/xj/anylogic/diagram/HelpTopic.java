/*
 * Each constant returns a title and an HTML description, both taken from HelpStrings. The
 * resources description is wrapped in a paragraph and the others in list items. getHeaderHtml
 * wraps the shared header text in a paragraph the same way.
 */
package com.xj.anylogic.diagram;

public enum HelpTopic {

	resources {

		@Override
		public String getTitle() {
			return HelpStrings.resourcesTitle;
		}

		@Override
		public String getDescription() {
			// Only this constant uses paragraph markup, so its text stands on its own rather than
			// inside a list.
			return "<p>" + HelpStrings.resourcesDescription + "</p>";
		}
	},

	chart {

		@Override
		public String getTitle() {
			return HelpStrings.chartTitle;
		}

		@Override
		public String getDescription() {
			// The li markup is valid HTML only when the caller places this fragment inside a list
			// element.
			return "<li>" + HelpStrings.chartDescription + "</li>";
		}
	},

	timeInSystemHistogram {

		@Override
		public String getTitle() {
			return HelpStrings.timeInSystemHistogramTitle;
		}

		@Override
		public String getDescription() {
			return "<li>" + HelpStrings.timeInSystemHistogramDescription + "</li>";
		}
	},

	animation {

		@Override
		public String getTitle() {
			return HelpStrings.animationTitle;
		}

		@Override
		public String getDescription() {
			return "<li>" + HelpStrings.animationDescription + "</li>";
		}
	},

	animation3d {

		@Override
		public String getTitle() {
			return HelpStrings.animation3dTitle;
		}

		@Override
		public String getDescription() {
			return "<li>" + HelpStrings.animation3dDescription + "</li>";
		}
	};

	public abstract String getTitle();

	public abstract String getDescription();

	public static String getHeaderHtml() {
		return "<p>" + HelpStrings.header + "</p>";
	}
}
