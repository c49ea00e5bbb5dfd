package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads, which is not served: ads never load here.
 */
public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
