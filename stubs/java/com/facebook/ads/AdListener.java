package com.facebook.ads;

/**
 * Stand-in for the Facebook SDK and Audience Network, which are not served: ads never load here.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
