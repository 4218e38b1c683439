/*
 * Converts time scales to and from text labels: scales of at least 1 become a rounded whole
 * number, smaller ones a "1/n" fraction, and getScale parses either form back.
 */
package com.xj.anylogic.objectmodel.elements.util;

public class TimeScaleUtils {

    public static Double[] predef_scales = new Double[] { 1. / 500., 1. / 250., 1. / 100., 1. / 50., 1. / 25., 1. / 10.,
            1. / 5., 1. / 2., 1., 2., 5., 10., 25., 50., 100., 250., 500. };

    public static double getScale(String label) {
        String[] fragments = label.split("/");
        Double numerator = Double.valueOf(fragments[0]);
        return fragments.length == 2 ? numerator / Double.valueOf(fragments[1]) : numerator;
    }

    public static String getLabel(double scale) {
        String result;
        if (scale >= 1) {
            result = String.valueOf(Math.round(scale));
        } else {
            // The reciprocal is truncated to a long, so 0.3 gives 1/0.3 = 3.33 and the label
            // "1/3", which parses back as about 0.333.
            result = "1/" + String.valueOf((long) (1. / scale));
        }
        return result;
    }

    public static void main(String[] args) {
        for (double d : predef_scales) {
            String label = TimeScaleUtils.getLabel(d);
            double scale = TimeScaleUtils.getScale(label);
            System.out.println(String.format("scale: %f, label: %s, scale: %f", d, label, scale));
        }
    }
}
