/*
 * Holds tick labels for nine angles from -180 to 180 degrees in 45-degree steps, in degrees and in
 * radians written with π, plus a map from each radian label to its degree label.
 */
package com.xj.anylogic.util;

import java.util.HashMap;
import java.util.Map;

public class AngleUtils {

    public static final String[] DEGREES_LABELS = {"-180", "-135", "-90", "-45", "0", "45", "90", "135", "180"};

    public static final String PI = "π";

    public static final String[] RADIAN_LABELS =
            {
                    "-" + PI,
                    "-3/4" + PI,
                    "-" + PI + "/2",
                    "-" + PI + "/4",
                    "0",
                    PI + "/4",
                    PI + "/2",
                    "3/4" + PI,
                    PI
            };

    public static Map<String, String> radiansToDegrees = new HashMap<String, String>();

    static {
        // Pairs the labels by index, so "π/2" at index 6 maps to "90". If the array lengths
        // differed, the map would stay empty.
        if (DEGREES_LABELS.length == RADIAN_LABELS.length) {
            for (int i = 0; i < RADIAN_LABELS.length; i++) {
                radiansToDegrees.put(RADIAN_LABELS[i], DEGREES_LABELS[i]);
            }

        }
    }
}
