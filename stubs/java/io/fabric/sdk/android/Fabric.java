package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which is not served: the kits it is given are not started.
 */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
