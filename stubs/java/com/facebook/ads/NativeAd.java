package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK and Audience Network, which are not served: ads never load here.
 */
public class NativeAd implements Ad {
    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }
}
