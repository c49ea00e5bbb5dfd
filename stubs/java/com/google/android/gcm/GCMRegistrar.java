package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for Google Cloud Messaging, which is not served: there is no registration service, so
 * a device never gets a registration id.
 */
public final class GCMRegistrar {

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }

    public static void register(Context context, String... senderIds) {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }
}
