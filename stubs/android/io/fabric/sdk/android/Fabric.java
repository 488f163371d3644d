// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served by any registry here): starts no
// kit and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... given) {
    }
}
