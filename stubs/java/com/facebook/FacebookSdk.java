package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK and Audience Network, which are not served: ads never load here.
 */
public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
