package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

import java.util.ArrayList;

/**
 * Replacement for the photo-filter library, which is not served: applies its sub filters in the
 * order they were added.
 */
public class Filter {
    private final ArrayList<ToneCurveSubfilter> subFilters = new ArrayList<>();

    public void addSubFilter(ToneCurveSubfilter subFilter) {
        subFilters.add(subFilter);
    }

    /**
     * Returns a new mutable bitmap; the input is left as it is.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap outputImage = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        for (ToneCurveSubfilter subFilter : subFilters) {
            outputImage = subFilter.process(outputImage);
        }
        return outputImage;
    }
}
