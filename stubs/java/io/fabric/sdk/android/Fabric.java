// Stand-in for Fabric (io.fabric.sdk.android, not served): with() accepts the kits (Crashlytics here)
// and starts nothing; crashes go through the app's own crash handler.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
