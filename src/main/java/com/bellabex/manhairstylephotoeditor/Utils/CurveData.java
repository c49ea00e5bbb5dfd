/*
 * Holds the built-in curve presets as one JSON text in a public static field, with every number
 * quoted as a string.
 */
package com.bellabex.manhairstylephotoeditor.Utils;

/**
 * The curve presets that ship with the app, as Splash reads them on first launch: one CurveMaster
 * row per preset, with its point counts and the X and Y values of the R, G, B and RGB curves.
 */
public class CurveData {

    /**
     * Four presets, ids 1 to 4: Warm, Cool, Fade and Contrast. Each RPoint, GPoint, BPoint and
     * RGBPoint count equals the length of its detail array; Contrast, for example, lists four R
     * points. X values rise from 0 to 255 in every list. Every RGB curve is the identity, 0 to 0
     * and 255 to 255, so only the single-channel curves change colour. Warm maps red 128 to 170
     * and blue 128 to 100. Fade lifts black to 50 and caps white at 220 on red and green.
     */
    public static String CurveData = "{\"CurveMaster\":["
            + "{\"CurveId\":\"1\",\"RPoint\":\"3\",\"GPoint\":\"3\",\"BPoint\":\"3\",\"RGBPoint\":\"2\",\"CurveName\":\"Warm\",\"RPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"20\"},{\"XValue\":\"128\",\"YValue\":\"170\"},{\"XValue\":\"255\",\"YValue\":\"255\"}],\"GPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"128\",\"YValue\":\"135\"},{\"XValue\":\"255\",\"YValue\":\"245\"}],\"BPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"128\",\"YValue\":\"100\"},{\"XValue\":\"255\",\"YValue\":\"210\"}],\"RGBPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"255\",\"YValue\":\"255\"}]},"
            + "{\"CurveId\":\"2\",\"RPoint\":\"3\",\"GPoint\":\"3\",\"BPoint\":\"3\",\"RGBPoint\":\"2\",\"CurveName\":\"Cool\",\"RPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"128\",\"YValue\":\"100\"},{\"XValue\":\"255\",\"YValue\":\"220\"}],\"GPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"128\",\"YValue\":\"130\"},{\"XValue\":\"255\",\"YValue\":\"250\"}],\"BPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"30\"},{\"XValue\":\"128\",\"YValue\":\"170\"},{\"XValue\":\"255\",\"YValue\":\"255\"}],\"RGBPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"255\",\"YValue\":\"255\"}]},"
            + "{\"CurveId\":\"3\",\"RPoint\":\"2\",\"GPoint\":\"2\",\"BPoint\":\"2\",\"RGBPoint\":\"2\",\"CurveName\":\"Fade\",\"RPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"50\"},{\"XValue\":\"255\",\"YValue\":\"220\"}],\"GPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"50\"},{\"XValue\":\"255\",\"YValue\":\"220\"}],\"BPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"60\"},{\"XValue\":\"255\",\"YValue\":\"210\"}],\"RGBPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"255\",\"YValue\":\"255\"}]},"
            + "{\"CurveId\":\"4\",\"RPoint\":\"4\",\"GPoint\":\"4\",\"BPoint\":\"4\",\"RGBPoint\":\"2\",\"CurveName\":\"Contrast\",\"RPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"64\",\"YValue\":\"40\"},{\"XValue\":\"192\",\"YValue\":\"215\"},{\"XValue\":\"255\",\"YValue\":\"255\"}],\"GPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"64\",\"YValue\":\"40\"},{\"XValue\":\"192\",\"YValue\":\"215\"},{\"XValue\":\"255\",\"YValue\":\"255\"}],\"BPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"64\",\"YValue\":\"30\"},{\"XValue\":\"192\",\"YValue\":\"225\"},{\"XValue\":\"255\",\"YValue\":\"255\"}],\"RGBPointDetail\":[{\"XValue\":\"0\",\"YValue\":\"0\"},{\"XValue\":\"255\",\"YValue\":\"255\"}]}"
            + "]}";
}
