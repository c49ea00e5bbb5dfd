package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads, which is not served: ads never load here. The view stays empty.
 */
public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
