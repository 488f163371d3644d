/*
 * Sets up process-wide services once, when the application process starts: crash reporting, the
 * upload namespace, the default EventBus, a shared image-picker configuration, Hawk storage and
 * the default font. The static instance and imageConfiguration fields give other code the
 * application object and a picker configuration. When a login token is already stored, the FCM
 * token is fetched asynchronously and saved. AppInitializer.init is called after everything else
 * has been set up.
 */
package com.misano.digidentall;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.LogInterceptor;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.util.AppInitializer;

import net.gotev.uploadservice.UploadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

import io.fabric.sdk.android.Fabric;
import pl.aprilapps.easyphotopicker.EasyImage;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

    public static App instance;
    public static EasyImage.Configuration imageConfiguration;
    public static final Integer ZERO_VALUE = 0;
    public static final Integer ONE_VALUE = 1;
    public static final Integer TWO_VALUE = 2;
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        UploadService.NAMESPACE = "com.misano.digidentall";
        EventBusBuilder eventBusBuilder = EventBus.builder();
        // With this off, posting an event that has no subscriber does not post a follow-up
        // NoSubscriberEvent.
        eventBusBuilder.sendNoSubscriberEvent(false);
        // Makes this configuration the one EventBus.getDefault() returns. It throws if a default
        // bus already exists, so it has to run before any getDefault call.
        eventBusBuilder.installDefaultEventBus();
        // The static instance and imageConfiguration stay null until this point in onCreate runs.
        instance = this;
        imageConfiguration = EasyImage.configuration(getApplicationContext()).setImagesFolderName("Digidentall");

        Hawk.init(this)
                .setLogInterceptor(new LogInterceptor() {
                    @Override
                    public void onLog(String message) {

                    }
                })
                .build();

        // CalligraphyContextWrapper in BaseActivity applies this default font path to the views it
        // inflates.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/iran_sans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        UploadService.NAMESPACE = "com.misano.digidentall";

        // For a logged-in user, fetch the FCM token and store it
        if (!TextUtils.isEmpty(PreferenceHandler.getToken())) {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            instanceId.getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // If the fetch fails, the stored FCM token is left as it was. The callback can
                    // run after onCreate has returned.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String token = task.getResult().getToken();
                    PreferenceHandler.setFCMToken(token);
                }
            });
        }

        // Runs last, after instance, imageConfiguration and the other libraries have been set up.
        AppInitializer.init(this);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded once onCreate
        // starts.
        MultiDex.install(this);
    }
}
