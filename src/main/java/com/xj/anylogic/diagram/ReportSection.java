/*
 * Four report sections, each giving a title and an HTML fragment built from ModelStrings
 * constants, while getHeaderHtml supplies a shared header paragraph. The resources item is wrapped
 * in a paragraph tag, and the other three are list items.
 */
package com.xj.anylogic.diagram;

public enum ReportSection {
	resources {
		@Override
		public String getTitle() {
			return ModelStrings.RESOURCES;
		}

		@Override
		public String getItemHtml() {
			// Constants are appended without escaping, so any markup they hold passes straight
			// into the HTML.
			return new StringBuilder("<p>").append(ModelStrings.RESOURCES_ITEM).append("</p>").toString();
		}
	},
	resourceUtilizationStatistics {
		@Override
		public String getTitle() {
			return ModelStrings.RESOURCE_UTILIZATION_STATISTICS;
		}

		@Override
		public String getItemHtml() {
			return new StringBuilder("<li>").append(ModelStrings.RESOURCE_UTILIZATION_STATISTICS_ITEM).append("</li>").toString();
		}
	},
	timeInSystemHistogram {
		@Override
		public String getTitle() {
			return ModelStrings.TIME_IN_SYSTEM_HISTOGRAM;
		}

		@Override
		public String getItemHtml() {
			return new StringBuilder("<li>").append(ModelStrings.TIME_IN_SYSTEM_HISTOGRAM_ITEM).append("</li>").toString();
		}
	},
	animation3d {
		@Override
		public String getTitle() {
			return ModelStrings.ANIMATION_3D;
		}

		@Override
		public String getItemHtml() {
			return new StringBuilder("<li>").append(ModelStrings.ANIMATION_3D_ITEM).append("</li>").toString();
		}
	};

	/**
	 * Static and shared by all sections, unlike the per-constant title and item overrides.
	 */
	public static String getHeaderHtml() {
		return new StringBuilder("<p>").append(ModelStrings.HEADER).append("</p>").toString();
	}

	public abstract String getTitle();

	public abstract String getItemHtml();
}
