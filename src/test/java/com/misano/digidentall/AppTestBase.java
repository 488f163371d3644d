package com.misano.digidentall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/**
 * Starts the app as its users do (App, then MainActivity_) against the stubs/ shop server, which runs
 * in-process on a free port for the whole test JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected static ShopServer server;
    protected ActivityController<MainActivity_> controller;
    protected MainActivity_ activity;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.baseUrl", server.baseUrl());
        }
    }

    /** App.onCreate installs the default EventBus, which may be done once per instance. */
    @After
    public void clearDefaultEventBus() throws Exception {
        // the activity goes as on a device, so its views' listeners do not outlive the test
        if (controller != null && !activity.isDestroyed()) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * A returning, logged-in user: logs in on the stub through the app's own ApiService (as
     * LoginFragment does), stores what LoginFragment stores, then starts the app, which opens home.
     */
    protected MainActivity_ startLoggedIn(String mobile) throws Exception {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("mobile", mobile);
        String token = com.misano.digidentall.webservice.ApiClient.getInstance().service.login(params).execute().body().getToken();
        params.clear();
        params.put("activationCode", server.lastCode(mobile));
        params.put("token", token);
        com.misano.digidentall.model.response.ProfileRes res =
                com.misano.digidentall.webservice.ApiClient.getInstance().service.verifyMobile(params).execute().body();
        com.misano.digidentall.model.PreferenceHandler.setIntro(true);
        com.misano.digidentall.model.PreferenceHandler.setToken(token);
        com.misano.digidentall.model.PreferenceHandler.setPhone(mobile);
        com.misano.digidentall.model.PreferenceHandler.setProfile(res.getProfile());
        com.misano.digidentall.model.PreferenceHandler.setIsLogin(true);
        startApp();
        waitFor("home list", () -> activity.recyclerView.getAdapter() != null);
        return activity;
    }

    protected MainActivity_ startApp() {
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (server answers arrive on OkHttp's threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and posted delays (bounce, slides) run out. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
    }

    protected static void click(View v) {
        v.performClick();
        settle();
    }

    protected Fragment fragment(int tagRes) {
        return activity.getSupportFragmentManager().findFragmentByTag(activity.getString(tagRes));
    }

    /** Texts of the visible TextViews under the view. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
