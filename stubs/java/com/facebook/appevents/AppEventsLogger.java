package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK and Audience Network, which are not served: ads never load here.
 */
public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
