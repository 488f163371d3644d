/*
 * Robolectric tests for the drawer's help, support and about pages and for
 * `MyFirebaseMessagingService`. The page tests open a page through `openFromDrawer`, read texts
 * that come from the server's settings, and check the fragment or intent each tap starts. The push
 * tests build the service with Robolectric and feed it a `RemoteMessage` made from a `Bundle`.
 * They then read the results from the shadow `NotificationManager` and from the service the
 * application was asked to start. The `gcm.n.*` keys form a message's notification part, and other
 * keys such as `type` and `id` form its data.
 */
package com.misano.digidentall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.misano.digidentall.fragment.GuideFragment;
import com.misano.digidentall.fragment.VideoPlayerFragmentImpl;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.service.MyFirebaseMessagingService;
import com.misano.digidentall.service.MyJobService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** J22 guide, support and about pages; J23 push messages. */
public class GuidePushTest extends AppTestBase {

    @Test
    public void guideOpensVideoPageAndPlaysConfigHelpVideoInline() throws Exception {
        startLoggedIn("09121101000");
        View root = openFromDrawer(R.string.help, R.string.guid_fragment);
        assertTrue(fragment(R.string.guid_fragment) instanceof GuideFragment);
        JCVideoPlayerStandard player = root.findViewById(R.id.player);
        // The second video plays in the page's own player, whose URL comes from the server's
        // `files/` path.
        click(root.findViewById(R.id.video2));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(server.baseUrl() + "files/help.mp4", player.url);
        // The first video opens a separate video fragment instead of playing inline.
        click(root.findViewById(R.id.video1));
        assertTrue(fragment(R.string.video) instanceof VideoPlayerFragmentImpl);
    }

    @Test
    public void supportShowsConfigContactsAndPhoneCardDials() throws Exception {
        startLoggedIn("09121102000");
        View root = openFromDrawer(R.string.support, R.string.SupportFragment);
        List<String> texts = texts(root);
        // Each of these is one view's full text: the site link, two phone numbers, the email and
        // the address.
        for (String s : new String[]{server.baseUrl() + "files/site.html", "02112345678", "09120000000",
                "support@shop.test", "تهران، خیابان آزمایشی، پلاک ۱"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        // The phone row starts a dial intent with a `tel:` URI holding the first number, so
        // nothing is called without the user.
        click(root.findViewById(R.id.parentTell));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02112345678", dial.getDataString());
    }

    @Test
    public void aboutShowsConfigTextsAndTermsOpensConfigLink() throws Exception {
        startLoggedIn("09121103000");
        View root = openFromDrawer(R.string.about, R.string.fragment_about_us);
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains("فروشگاه آزمایشی لوازم دندانپزشکی"));
        assertTrue(texts.toString(), texts.contains("نسخه آزمایشی"));
        // The terms button opens the terms link from the server in a viewer via `ACTION_VIEW`.
        click(root.findViewById(R.id.termBtn));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "files/terms-fa.html", view.getDataString());
    }

    @Test
    public void notificationMessageIsShownAndOpensMainActivity_() {
        Bundle b = new Bundle();
        // `gcm.n.e` set to 1 marks the bundle as a notification message, so title and body are
        // read from the `gcm.n.*` keys.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "سفارش");
        b.putString("gcm.n.body", "سفارش شما ارسال شد");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(b));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(nm);
        // Exactly one notification is posted for one message.
        assertEquals(1, shadow.size());
        Notification n = shadow.getAllNotifications().get(0);
        assertEquals("سفارش", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("سفارش شما ارسال شد", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's channel must be registered with the manager, or the system would not
        // show it on Android 8 and later.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping the notification opens `MainActivity_`.
        assertEquals(MainActivity_.class.getName(), open.getComponent().getClassName());
        // a notification message carries no data, so no job is scheduled
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void dataPayloadBesideNotificationSchedulesJob() {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "محصول");
        b.putString("gcm.n.body", "محصول جدید");
        // `type` and `id` are plain keys, so they form the message's data part.
        b.putString("type", "place");
        b.putString("id", "7");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(b));
        // A message with data starts `MyJobService`.
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // a "place" message hands its id to MainActivity_
        assertEquals("7", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("id"));
    }

    @Test
    public void newTokenIsStoredAndReachesServer() throws Exception {
        String mobile = "09121106000";
        // The token is sent for a logged-in user, and the server records it under this mobile.
        startLoggedIn(mobile);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-11");
        // The new token is stored locally at once.
        assertEquals("fcm-token-11", PreferenceHandler.getFCMToken());
        // Sending runs in the background, so the test polls the server until it holds the token
        // for this mobile.
        waitFor("token on the server", () -> "fcm-token-11".equals(server.fcmToken(mobile)));
    }

    /** Opens the drawer with the menu icon and taps the row titled titleRes; returns the page's view. */
    private View openFromDrawer(int titleRes, int tagRes) {
        // Rows are found by their title rather than by index, so each page test keeps working if
        // the drawer order changes.
        click(activity.menuIcon);
        String title = activity.getString(titleRes);
        for (int i = 0; i < activity.drawerList.getChildCount(); i++) {
            View row = activity.drawerList.getChildAt(i);
            if (texts(row).contains(title)) click(row.findViewById(R.id.drawerListItem_layout));
        }
        settle();
        // The message names the page that failed to open.
        assertNotNull(activity.getString(tagRes) + " open", fragment(tagRes));
        return fragment(tagRes).getView();
    }

    @Test
    public void dataOnlyMessageSchedulesJobWithoutNotification() {
        Bundle b = new Bundle();
        b.putString("type", "place");
        b.putString("id", "7");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(b));
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        // A message with only data keys still starts the job, but posts no notification.
        assertEquals(0, shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void twoMessagesOpenWithTheirOwnExtras() throws InterruptedException {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        for (String id : new String[]{"7", "8"}) {
            Bundle b = new Bundle();
            b.putString("gcm.n.e", "1");
            b.putString("gcm.n.title", "محصول " + id);
            b.putString("type", "place");
            b.putString("id", id);
            service.onMessageReceived(new RemoteMessage(b));
            // Messages arrive one at a time, so each is posted before the next is built.
            settle();
            // the app's request code is the wall clock's millisecond, which the looper's clock does not move
            Thread.sleep(2);
        }
        ShadowNotificationManager shadow = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // The two notifications are kept separately, not replaced by one.
        assertEquals(2, shadow.size());
        for (Notification n : shadow.getAllNotifications()) {
            // each notification opens MainActivity_ with its own message's id
            assertEquals(n.extras.getString(Notification.EXTRA_TITLE), "محصول " + shadowOf(n.contentIntent).getSavedIntent().getStringExtra("id"));
        }
    }
}
