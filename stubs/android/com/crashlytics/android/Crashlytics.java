// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served by any registry
// here): a kit for Fabric.with that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
