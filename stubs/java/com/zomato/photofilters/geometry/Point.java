package com.zomato.photofilters.geometry;

/**
 * Replacement for the photo-filter library, which is not served: a knot of a tone curve, input
 * value x mapped to output value y, both 0 to 255.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
