package com.misano.digidentall.util;

import android.content.Context;

/**
 * Last step of App.onCreate: sets up the image loader.
 */
public final class AppInitializer {

    public static void init(Context context) {
        ImageLoader.initGlide(context);
    }
}
