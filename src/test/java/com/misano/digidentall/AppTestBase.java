package com.misano.digidentall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.ProfileModel;
import com.misano.digidentall.webservice.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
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
     * Logs the mobile in on the stub through the app's own ApiService (as LoginFragment does, with
     * the SMS code read from the stub) and stores what LoginFragment stores; returns the profile.
     */
    public static ProfileModel logInOnStub(ShopServer server, String mobile) throws java.io.IOException {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        String token = ApiClient.getInstance().service.login(params).execute().body().getToken();
        params.clear();
        params.put("activationCode", server.lastCode(mobile));
        params.put("token", token);
        ProfileModel profile = ApiClient.getInstance().service.verifyMobile(params).execute().body().getProfile();
        PreferenceHandler.setIntro(true);
        PreferenceHandler.setToken(token);
        PreferenceHandler.setPhone(mobile);
        PreferenceHandler.setProfile(profile);
        PreferenceHandler.setIsLogin(true);
        return profile;
    }

    /** The request body of the token-only endpoints, for the stored token. */
    protected static HashMap<String, String> tokenParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceHandler.getToken());
        return params;
    }

    /** A returning, logged-in user: logged in on the stub, then the app starts, which opens home. */
    protected MainActivity_ startLoggedIn(String mobile) throws Exception {
        logInOnStub(server, mobile);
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

    /** Profile icon, then the profile menu's row; returns the view of the opened page. */
    protected View openProfilePage(int row, int tagRes) {
        click(activity.profileIcon);
        ListView menu = fragment(R.string.profile_menu_fragment).getView().findViewById(R.id.list);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        settle();
        return fragment(tagRes).getView();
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
