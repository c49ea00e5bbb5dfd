package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads, which is not served: ads never load here.
 */
public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }
}
