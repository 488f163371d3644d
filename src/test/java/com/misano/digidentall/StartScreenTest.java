/*
 * Robolectric tests of the start screen: loading the config and showing the login, register and
 * help buttons, recovering from failed config or update checks through the hint dialog's retry,
 * downloading and installing an offered update, and playing the help video. Some tests swap the
 * shared ApiClient singleton's service for a Retrofit service with a custom OkHttp client, and
 * restore it in a finally block so later tests get the real one back. The helpers openStartScreen
 * and startWithUpdateOffered mark the intro as seen before startApp. They then wait for the screen
 * state that each test starts from.
 */
package com.misano.digidentall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.DexterActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.misano.digidentall.fragment.StartFragment;
import com.misano.digidentall.fragment.VideoPlayerFragmentImpl;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.util.LegacyCompatFileProvider;
import com.misano.digidentall.util.dialog.HintDialog;
import com.misano.digidentall.util.dialog.UpdateDialog;
import com.misano.digidentall.webservice.ApiClient;
import com.misano.digidentall.webservice.ApiService;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** J3 start screen, J4 app update, J5 help video. */
public class StartScreenTest extends AppTestBase {

    @Test
    public void startScreenStoresConfigShowsButtonsAndBackFinishes() {
        // openStartScreen returns only once the button row is visible, so the config has been
        // fetched and stored by then.
        StartFragment start = openStartScreen();
        assertEquals("17", PreferenceHandler.getConfig().getAppVersion());
        // The help URL is built from the server's base URL, so the check holds whatever port the
        // server runs on.
        assertEquals(server.baseUrl() + "files/help.mp4", PreferenceHandler.getConfig().getHelpVideoUrl());
        // The labels are compared in order, so a reordered button row fails as well.
        assertEquals(Arrays.asList(activity.getString(R.string.start_login), activity.getString(R.string.start_register),
                activity.getString(R.string.start_help)), texts(start.getView().findViewById(R.id.parentBtm)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsHintWhoseRetryAsksAgain() {
        // The real service is kept so it can be put back; ApiClient is a singleton, and without
        // the restore every later test would get the failing client.
        ApiService real = ApiClient.getInstance().service;
        // As Android's resolver answers when there is no network
        ApiClient.getInstance().service = new Retrofit.Builder().baseUrl("http://shop.unreachable/")
                .client(new OkHttpClient.Builder().dns(host -> {
                    // The resolver throws for every host, so no request leaves the process; the
                    // message matches what Android's resolver gives when the device has no
                    // network.
                    throw new UnknownHostException("Unable to resolve host \"" + host + "\": No address associated with hostname");
                }).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        try {
            PreferenceHandler.setIntro(true);
            startApp();
            waitFor("hint dialog", () -> dialog(HintDialog.class) != null);
            // The failed fetch leaves no config stored.
            assertNull(PreferenceHandler.getConfig());
        } finally {
            // The restore happens before the retry click, so the retry goes through the real
            // service and succeeds.
            ApiClient.getInstance().service = real;
        }
        click(dialog(HintDialog.class).getView().findViewById(R.id.reTry));
        View buttons = fragment(R.string.start_fragment).getView().findViewById(R.id.parentBtm);
        waitFor("buttons after retry", () -> buttons.getVisibility() == View.VISIBLE);
        assertEquals("17", PreferenceHandler.getConfig().getAppVersion());
        // After a successful retry the hint dialog is dismissed.
        assertNull(dialog(HintDialog.class));
    }

    @Test
    public void offeredUpdateIsDownloadedAndInstalled() throws Exception {
        // Both storage permissions are granted up front, so confirming the update goes straight to
        // the download rather than into the permission flow that
        // updateAfterAStorageDenialOpensSettingsAndEndsTheRequest drives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a device with free storage whose platform created the manifest's providers at start
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir(), 1000, 1000, 1000);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        Robolectric.setupContentProvider(LegacyCompatFileProvider.class);
        startWithUpdateOffered();
        UpdateDialog update = dialog(UpdateDialog.class);
        // The download URL comes from the server's update answer and is built on its base URL.
        assertEquals(server.baseUrl() + "files/app.apk", update.submitUrl);
        click(update.getView().findViewById(R.id.submit));
        // A one-element array lets the lambda keep the intent it found, since a lambda can capture
        // only effectively final locals.
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so repeated polls skip other
        // started activities until the install intent turns up.
        waitFor("install intent", () -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_INSTALL_PACKAGE.equals(install[0].getAction()));
        Uri apk = install[0].getData();
        // The APK is shared through the app's file provider authority, and the installer needs the
        // read-grant flag to open that content Uri.
        assertEquals("com.misano.digidentall.filepicker.provider", apk.getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the whole file the stub served: a zip holding the stand-in manifest
        try (InputStream in = activity.getContentResolver().openInputStream(apk); ZipInputStream zip = new ZipInputStream(in)) {
            assertEquals("AndroidManifest.xml", zip.getNextEntry().getName());
        }
    }

    @Test
    public void helpPlaysBundledVideoAndBackReturnsToStart() {
        StartFragment start = openStartScreen();
        click(start.getView().findViewById(R.id.help));
        Fragment player = fragment(R.string.video);
        assertTrue(player instanceof VideoPlayerFragmentImpl);
        ShadowVideoView video = shadowOf((VideoView) player.getView().findViewById(R.id.videoPlayer));
        // The player uses the APK's bundled raw video, not the help URL from the config.
        assertEquals("android.resource://com.misano.digidentall/" + R.raw.help_video, video.getVideoURIString());
        // START means playback was started on the view.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        activity.onBackPressed();
        // settle lets the fragment pop finish before the checks run.
        settle();
        assertNull(fragment(R.string.video));
        // The start fragment handles back presses again once the player is gone.
        assertEquals(start, activity.backListener);
        assertEquals(View.VISIBLE, start.getView().findViewById(R.id.parentBtm).getVisibility());
    }

    /**
     * Marks the intro as seen, starts the app and waits until the start fragment shows its button
     * row.
     */
    private StartFragment openStartScreen() {
        PreferenceHandler.setIntro(true);
        startApp();
        StartFragment start = (StartFragment) fragment(R.string.start_fragment);
        waitFor("start buttons", () -> start.getView().findViewById(R.id.parentBtm).getVisibility() == View.VISIBLE);
        return start;
    }

    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T dialog(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** A timed-out config or update check offers the retry; an update check answered with an error still lets the user on. */
    @Test
    public void timeoutsOfferRetryAndAnUpdateCheckErrorStillShowsButtons() {
        ApiService real = ApiClient.getInstance().service;
        // Each path times out only once, because remove returns true the first time only. First
        // /getConfig times out and shows the hint. The retry loads the config, then /checkUpdate
        // times out and shows the hint again. The next retry gets a 500 for /checkUpdate.
        List<String> timingOut = new ArrayList<>(Arrays.asList("/getConfig", "/checkUpdate"));
        ApiClient.getInstance().service = new Retrofit.Builder().baseUrl(server.baseUrl())
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    String path = chain.request().url().encodedPath();
                    if (timingOut.remove(path)) throw new SocketTimeoutException("timeout");
                    // Every request other than /checkUpdate goes on to the real server.
                    if (!path.equals("/checkUpdate")) return chain.proceed(chain.request());
                    // The 500 answer is built inside the interceptor, so the server never sees
                    // this request.
                    return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500)
                            .message("Internal Server Error").body(ResponseBody.create(null, "")).build();
                }).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        try {
            PreferenceHandler.setIntro(true);
            startApp();
            waitFor("hint after the config timeout", () -> dialog(HintDialog.class) != null);
            click(dialog(HintDialog.class).getView().findViewById(R.id.reTry));
            waitFor("hint after the update check timeout", () -> dialog(HintDialog.class) != null);
            // The config is already stored after the first retry, even though the update check
            // then failed.
            assertEquals("17", PreferenceHandler.getConfig().getAppVersion());
            click(dialog(HintDialog.class).getView().findViewById(R.id.reTry));
            View buttons = fragment(R.string.start_fragment).getView().findViewById(R.id.parentBtm);
            // A 500 from the update check still lets the user on: the buttons appear and no hint
            // stays open.
            waitFor("buttons after the update check error", () -> buttons.getVisibility() == View.VISIBLE);
            assertNull(dialog(HintDialog.class));
        } finally {
            ApiClient.getInstance().service = real;
        }
    }

    /** Storage denied once before (a rationale is due): confirming the update leads to settings once and ends the permission request. */
    @Test
    public void updateAfterAStorageDenialOpensSettingsAndEndsTheRequest() {
        startWithUpdateOffered();
        // A rationale flag on both storage permissions makes the request look like one the user
        // has denied before.
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        click(dialog(UpdateDialog.class).getView().findViewById(R.id.submit));
        // The submit click only records DexterActivity's intent, so the test builds that activity
        // from the intent to run the permission request.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Exactly one settings screen is opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue("the permission screen is gone", dexter.isFinishing());
    }

    /** A returning user's start on which the stub offers an update, up to the update dialog. */
    private void startWithUpdateOffered() {
        // The property makes the server offer version 18, above the configured 17; it is cleared
        // in finally so other tests see no update.
        System.setProperty("stub.latestVersion", "18");
        try {
            PreferenceHandler.setIntro(true);
            startApp();
            waitFor("update dialog", () -> dialog(UpdateDialog.class) != null);
        } finally {
            System.clearProperty("stub.latestVersion");
        }
    }
}
