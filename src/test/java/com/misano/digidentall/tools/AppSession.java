package com.misano.digidentall.tools;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misano.digidentall.MainActivity_;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/**
 * Not a test (the name does not match Surefire's patterns): started by RunApp. Starts the stubs/
 * shop server (port from -Dstub.port, 0 = free) unless -Dshop.baseUrl names a server, then App and
 * MainActivity_; prints the screen's view tree with its texts and writes a PNG screenshot.
 * -Dapp.introSeen=true starts as a returning user (intro already seen); -Dapp.mobile=09... logs
 * that mobile in on the started stub first, so the app opens home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {

    @Test
    public void run() throws Exception {
        ShopServer server = null;
        if (System.getProperty("shop.baseUrl") == null) {
            server = ShopServer.start(Integer.getInteger("stub.port", 0));
            System.setProperty("shop.baseUrl", server.baseUrl());
            System.out.println("shop server stand-in: " + server.baseUrl());
        }
        if (Boolean.getBoolean("app.introSeen")) {
            PreferenceHandler.setIntro(true);
        }
        String mobile = System.getProperty("app.mobile", "");
        if (!mobile.isEmpty()) {
            // a returning, logged-in user: the stub's SMS code is read from the stub
            AppTestBase.logInOnStub(server, mobile);
        }
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // let the server's answers arrive and be shown
        long end = System.currentTimeMillis() + Long.getLong("app.wait", 3000L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // looper time runs with the clock (posted delays)
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        dump(decor, "");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("app.out", "target/run"), "screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = v.getId() > 0 ? " id=" + v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
