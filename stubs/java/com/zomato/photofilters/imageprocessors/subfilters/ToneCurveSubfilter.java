package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zomato.photofilters.geometry.Point;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Replacement for the photo-filter library, which is not served. Maps each channel value 0 to 255
 * through the curve through that channel's knots, straight between two knots and flat before the
 * first and after the last. The rgb curve goes over all three channels first; a null or empty set
 * of knots leaves its channels as they are.
 */
public class ToneCurveSubfilter {
    private final int[] rgbCurve, redCurve, greenCurve, blueCurve;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgbCurve = curve(rgbKnots);
        redCurve = curve(redKnots);
        greenCurve = curve(greenKnots);
        blueCurve = curve(blueKnots);
    }

    static int[] curve(Point[] knots) {
        int[] table = new int[256];
        if (knots == null || knots.length == 0) {
            for (int v = 0; v < 256; v++) {
                table[v] = v;
            }
            return table;
        }
        Point[] sorted = knots.clone();
        Arrays.sort(sorted, new Comparator<Point>() {
            @Override
            public int compare(Point a, Point b) {
                return Float.compare(a.x, b.x);
            }
        });
        int k = 0;
        for (int v = 0; v < 256; v++) {
            while (k < sorted.length - 1 && sorted[k + 1].x <= v) {
                k++;
            }
            Point a = sorted[k];
            float y = a.y;
            if (v > a.x && k < sorted.length - 1) {
                Point b = sorted[k + 1];
                y = a.y + (b.y - a.y) * (v - a.x) / (b.x - a.x);
            }
            table[v] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }

    public Bitmap process(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c),
                    redCurve[rgbCurve[Color.red(c)]],
                    greenCurve[rgbCurve[Color.green(c)]],
                    blueCurve[rgbCurve[Color.blue(c)]]);
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }
}
