/*
 * Thin Glide wrapper. Each public loader adds one to loadCount and goes through loadInto, which
 * loads the URL with every disk cache strategy enabled, adds a thumbnail request for the same URL,
 * and draws the result into the ImageView. The listeners return false, so Glide still sets the
 * image or failure state on the target itself. initGlide lowers the memory category of the shared
 * Glide instance, which affects every later load.
 */
package com.misano.digidentall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

final public class ImageLoader {

    /**
     * Counts requests started through this class. Nothing here resets or lowers it.
     */
    public static int loadCount = 0;

    private static void loadInto(Context context, ImageView target, String url, @NonNull final RequestListener<Drawable> requestListener) {
        // The thumbnail request loads the same URL and is shown only if it finishes before the
        // main request.
        Glide.with(context).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(requestListener)
                .thumbnail(Glide.with(context).load(url))
                .into(target);
    }

    public static void loadImage(Context context, ImageView target, String url) {
        loadCount++;
        loadInto(context, target, url, new RequestListener<Drawable>() {
            @Override
            public final boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> t, boolean isFirstResource) {
                return false;
            }

            @Override
            public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    /**
     * progressBar is hidden once the load ends, whether it failed or succeeded.
     */
    public static void loadImageWithProgress(final Context context, final ImageView target, final String url, final ProgressBar progressBar) {
        loadCount++;
        loadInto(context, target, url, new RequestListener<Drawable>() {
            @Override
            public final boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> t, boolean isFirstResource) {
                // The bar is hidden on failure as well as on success, so the spinner does not stay
                // up when the URL cannot load.
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });
    }

    public static void initGlide(Context context) {
        // LOW gives Glide's memory cache and bitmap pool a smaller share than the default.
        Glide.get(context).setMemoryCategory(MemoryCategory.LOW);
    }
}
