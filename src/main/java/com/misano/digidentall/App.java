package com.misano.digidentall;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import b.a.a.a.c_2;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.c.h;
import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.LogInterceptor;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.util.AppInitializer;

import net.gotev.uploadservice.UploadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

    public static App instance;
    public static d.a.a.a_2.a_3 storage;
    public static final Integer ZERO_VALUE = 0;
    public static final Integer ONE_VALUE = 1;
    public static final Integer TWO_VALUE = 2;
    @Override
    public void onCreate() {
        super.onCreate();
        c_2.a(this, new Crashlytics());
        UploadService.NAMESPACE = "com.misano.digidentall";
        EventBusBuilder eventBusBuilder = EventBus.builder();
        eventBusBuilder.e = false;
        eventBusBuilder.b();
        // The static instance and storage stay null until this point in onCreate runs.
        instance = this;
        // This name differs from the "digidental" name that MainActivity_ opens.
        storage = d.a.a.a_2.a(getApplicationContext()).a("Digidentall");

        // The interceptor discards every message, so Hawk produces no log output.
        Hawk.init(this)
                .setLogInterceptor(new LogInterceptor() {
                    @Override
                    public void onLog(String message) {

                    }
                })
                .build();

        // This must be set before any activity starts. BaseActivity wraps each context with
        // CalligraphyContextWrapper, which applies this default font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/iran_sans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        UploadService.NAMESPACE = "com.misano.digidentall";

        // For a logged-in user, fetch the FCM token and store it
        if (!TextUtils.isEmpty(PreferenceHandler.getToken())) {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            instanceId.a(com.google.firebase.iid.h.a(instanceId.c), "*")
                    .a(new com.google.android.gms.c.c_2<com.google.firebase.iid.a_2>() {
                @Override
                public void a(h<com.google.firebase.iid.a_2> task) {
                    // On failure it returns quietly and any stored FCM token is left unchanged.
                    if (!task.b()) {
                        return;
                    }
                    String token = task.d().a();
                    PreferenceHandler.setFCMToken(token);
                    getString(R.string.msg_token_fmt, token);
                }
            });
        }

        // Runs last, after instance, storage and the other libraries have been set up.
        AppInitializer.init(this);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files load once onCreate starts.
        MultiDex.install(this);
    }
}
