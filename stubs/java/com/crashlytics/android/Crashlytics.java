// Stand-in for the Crashlytics kit (com.crashlytics.android, not served), handed to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
