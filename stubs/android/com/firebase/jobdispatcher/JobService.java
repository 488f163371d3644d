// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served by any
// registry here): a started Service that runs onStartJob. Both job methods do nothing
// unless overridden.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!onStartJob(new JobParameters())) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Returns whether work goes on after this call; false ends the job.
    public boolean onStartJob(JobParameters job) {
        return false;
    }

    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
