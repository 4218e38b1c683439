/*
 * Turns a list of chosen model features into a short HTML paragraph that describes one page, with
 * each enum constant overriding buildHtml with its own rules. The text comes from ModelStrings
 * constants, joined with single spaces inside one <p> element. Checks use List.contains, so the
 * order of the list and any duplicates in it do not matter. Within each else-if chain only the
 * first matching feature counts.
 */
package com.xj.anylogic.diagram;

import java.util.List;

/**
 * Page description depends by choosed features
 */
public enum PageDescription {

    /**
     * page_2 ignores the feature list and always returns the fixed description paragraph.
     */
    page_2 {
        @Override
        public String buildHtml(List<ModelFeature> features) {
            StringBuilder sb = new StringBuilder("<p>").append(ModelStrings.PAGE_2_DESCRIPTION).append("</p>");
            return sb.toString();
        }
    },

    page_3 {
        @Override
        public String buildHtml(List<ModelFeature> features) {
            String htmlPage = "";
            // noSpace overrides every other feature: when present, the page is only the NO_SPACE
            // paragraph, and no location or animation text is added.
            if (features.contains(ModelFeature.noSpace)) {
                StringBuilder sb = new StringBuilder("<p>").append(ModelStrings.NO_SPACE).append("</p>");
                htmlPage += sb.toString();
            }
            else {
                htmlPage += "<p>";
                // Space kind is chosen in priority order continuous, continuous3d, discrete; if
                // none is present no space text is written, but animation text can still follow.
                // Example: [discrete, locationRandom, animationPerson] gives "<p>" +
                // DISCRETE_SPACE + " " + DISCRETE_LOCATION_RANDOM + " " + ANIMATION_PERSON +
                // "</p>".
                if (features.contains(ModelFeature.continuous)) {
                    htmlPage += ModelStrings.CONTINUOUS_SPACE + " ";
                    // locationRing is only checked for continuous space; the discrete branch below
                    // looks at random and arranged only.
                    if (features.contains(ModelFeature.locationRandom)) {
                        htmlPage += ModelStrings.CONTINUOUS_LOCATION_RANDOM + " ";
                    }
                    else if (features.contains(ModelFeature.locationArranged)) {
                        htmlPage += ModelStrings.CONTINUOUS_LOCATION_ARRANGED + " ";
                    }
                    else if (features.contains(ModelFeature.locationRing)) {
                        htmlPage += ModelStrings.CONTINUOUS_LOCATION_RING + " ";
                    }
                } else if (features.contains(ModelFeature.continuous3d)) {
                    htmlPage += ModelStrings.CONTINUOUS_3D_SPACE + " ";
                    if (features.contains(ModelFeature.flyingCamera)) {
                        htmlPage += ModelStrings.FLYING_CAMERA + " ";
                    }
                }
                else if (features.contains(ModelFeature.discrete)) {
                    htmlPage += ModelStrings.DISCRETE_SPACE + " ";
                    if (features.contains(ModelFeature.locationRandom)) {
                        htmlPage += ModelStrings.DISCRETE_LOCATION_RANDOM + " ";
                    }
                    else if (features.contains(ModelFeature.locationArranged)) {
                        htmlPage += ModelStrings.DISCRETE_LOCATION_ARRANGED + " ";
                    }
                }
                // Animation text gets no trailing space because it is the last item before the
                // closing tag; person wins over rectangle if both are present.
                if (features.contains(ModelFeature.animationPerson)) {
                    htmlPage += ModelStrings.ANIMATION_PERSON;
                }
                else if (features.contains(ModelFeature.animationRectangle)) {
                    htmlPage += ModelStrings.ANIMATION_RECTANGLE;
                }
                // Without an animation feature the paragraph ends with the trailing space left by
                // the previous item.
                htmlPage += "</p>";
            }
            return htmlPage;
        }
    },

    page_4 {
        @Override
        public String buildHtml(List<ModelFeature> features) {
            String htmlPage = "";
            // noNetwork overrides the rest: showLinks and movement are ignored and only the
            // NO_NETWORK paragraph is returned.
            if (features.contains(ModelFeature.noNetwork)) {
                StringBuilder sb = new StringBuilder("<p>").append(ModelStrings.NO_NETWORK).append("</p>");
                htmlPage += sb.toString();
            }
            else {
                htmlPage += "<p>";
                // At most one network type is written, taken in this order; showLinks and movement
                // are then added independently of it and of each other.
                if (features.contains(ModelFeature.networkRandom)) {
                    htmlPage += ModelStrings.NETWORK_RANDOM + " ";
                }
                else if (features.contains(ModelFeature.networkRingLatice)) {
                    htmlPage += ModelStrings.NETWORK_RING_LATTICE + " ";
                }
                else if (features.contains(ModelFeature.networkSmallWorld)) {
                    htmlPage += ModelStrings.NETWORK_SMALL_WORLD + " ";
                }
                else if (features.contains(ModelFeature.networkScaleFree)) {
                    htmlPage += ModelStrings.NETWORK_SCALE_FREE + " ";
                }
                else if (features.contains(ModelFeature.networkDistanceBased)) {
                    htmlPage += ModelStrings.NETWORK_DISTANCE_BASED + " ";
                }
                if(features.contains(ModelFeature.showLinks)) {
                    htmlPage += ModelStrings.SHOW_LINKS + " ";
                }
                if(features.contains(ModelFeature.movement)) {
                    htmlPage += ModelStrings.MOVEMENT;
                }
                htmlPage += "</p>";
            }
            return htmlPage;
        }
    },

    page_5 {
        @Override
        public String buildHtml(List<ModelFeature> features) {
            String htmlPage = "";
            // Any non-empty list takes this branch, even one holding neither simpleBehabior nor
            // statsCharts, which yields "<p></p>"; only an empty list yields the NO_FEATURES
            // paragraph.
            if (features.size() > 0) {
                htmlPage += "<p>";
                if (features.contains(ModelFeature.simpleBehabior)) {
                    htmlPage += ModelStrings.SIMPLE_BEHAVIOR + " ";
                }
                if (features.contains(ModelFeature.statsCharts)) {
                    htmlPage += ModelStrings.STATS_CHARTS;
                }
                htmlPage += "</p>";
            }
            else {
                StringBuilder sb = new StringBuilder("<p>").append(ModelStrings.NO_FEATURES).append("</p>");
                htmlPage += sb.toString();
            }
            return htmlPage;
        }
    };

    /**
     * The features list must not be null for page_3, page_4 and page_5, since they call contains
     * or size on it; page_2 never reads it.
     */
    public abstract String buildHtml(List<ModelFeature> features);

}
