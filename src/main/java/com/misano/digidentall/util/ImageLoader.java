package com.misano.digidentall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.bumptech.glide.f.g;
import com.bumptech.glide.f.h;
import com.bumptech.glide.f_2;
import com.bumptech.glide.h.k;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b.b.f;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.b.q;

final public class ImageLoader {

    /**
     * Incremented once per request by both public load methods; nothing here resets it.
     */
    public static int loadCount = 0;

    private static void loadInto(Context context, ImageView target, String url, @NonNull final g<Drawable> requestListener) {
        i requestBuilder = com.bumptech.glide.c_2.b(context).a(url);
        i apply = requestBuilder.a(((h) new h().a(j.a).a(false)).b(false));
        requestBuilder = apply;
        requestBuilder.b = null;
        i listener = requestBuilder.a(requestListener);
        listener.c = com.bumptech.glide.c_2.b(context).a(url);
        listener.a(target);
    }

    public static void loadImage(Context context, ImageView target, String url) {
        loadCount++;
        loadInto(context, target, url, new g() {
            @Override
            public final boolean a(q exception) {
                return false;
            }

            @Override
            public final boolean b(Object resource) {
                return false;
            }
        });
    }

    /**
     * progressBar is hidden only in a(q); b leaves it visible.
     */
    public static void loadImageWithProgress(final Context context, final ImageView target, final String url, final ProgressBar progressBar) {
        loadCount++;
        loadInto(context, target, url, new g() {
            @Override
            public final boolean a(q exception) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public final boolean b(Object resource) {
                return false;
            }
        });
    }

    public static void initGlide(Context context) {
        com.bumptech.glide.d_2 builder = new com.bumptech.glide.d_2();
        builder.e = new com.bumptech.glide.load.b.b.g(20000L);
        builder.h = new f(context, (byte) 0);
        com.bumptech.glide.c_2 glide = com.bumptech.glide.c_2.a(context);
        f_2 pr = f_2.LOW;
        k.a();
        glide.b.a(pr.d);
        glide.a.a(pr.d);
        glide.i = pr;
    }
}
