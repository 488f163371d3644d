// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served by any
// registry here): runs a job at once by starting its JobService.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public void schedule(Job job) {
        context.startService(new Intent().setClassName(context, job.service));
    }
}
