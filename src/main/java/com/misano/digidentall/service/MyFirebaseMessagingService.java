/*
 * Handles push messages from Firebase Cloud Messaging. For each message it builds an intent to
 * MainActivity_ that carries the type and, for place messages, an id from the data payload. When
 * the message has a notification part, it shows a notification that opens that intent. When the
 * message has data, it schedules MyJobService through the job dispatcher. On a new registration
 * token, it stores the token in PreferenceHandler before sending the server request.
 */
package com.misano.digidentall.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.misano.digidentall.MainActivity_;
import com.misano.digidentall.R;
import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows incoming FCM messages as notifications that open MainActivity_, schedules MyJobService for
 * data payloads, and reports new tokens to the server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, MainActivity_.class);
        // If MainActivity_ is already running, the activities above it are closed instead of a new
        // copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // When the data has no type key, get returns null and equals throws. The catch then
            // leaves the intent with no extras, and the notification still opens the activity.
            String type = remoteMessage.getData().get("type");
            if (type.equals("place")) {
                // Only place messages carry an id; for any other type, only the type extra is
                // added.
                intent.putExtra("id", remoteMessage.getData().get("id"));
            }
            intent.putExtra("type", remoteMessage.getData().get("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A data-only message has no notification part, so nothing is shown for it.
        if (remoteMessage.getNotification() != null) {
            // A time-based request code gives each notification its own pending intent and extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // Used both for the builder and for the channel created below, so the notification is
            // posted to the channel that exists.
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(remoteMessage.getNotification().getTitle())
                            .setContentText(remoteMessage.getNotification().getBody())
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second one, so
                // repeating this on each message leaves a single channel.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Digidental",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The id is the low 32 bits of the current time and may be negative. Each notification
            // gets its own id, so a new one does not replace the one before it.
            notificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, notificationBuilder.build());
        }

        // This runs for any message with a data payload, whether or not a notification was shown
        // above.
        if (remoteMessage.getData().size() > 0) {
            // GooglePlayDriver hands the job to Google Play services for scheduling.
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            Job.Builder jobBuilder = dispatcher.newJobBuilder();
            jobBuilder.setService(MyJobService.class);
            jobBuilder.setTag("my-job-tag");
            Job myJob = jobBuilder.build();

            dispatcher.schedule(myJob);
        }


    }

    // Saves the new FCM token and sends an update request to the server.
    @Override
    public void onNewToken(String s) {
        PreferenceHandler.setFCMToken(s);
        sendRegistrationToServer();
    }

    private void sendRegistrationToServer() {
        // The request is sent asynchronously and both callbacks are empty, so neither the server's
        // reply nor a failure is acted on.
        ApiClient.getInstance().updateFcmToken().enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });

    }
}
