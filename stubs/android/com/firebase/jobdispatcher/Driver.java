// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served by any
// registry here): what FirebaseJobDispatcher hands its jobs to.
package com.firebase.jobdispatcher;

public interface Driver {
    void schedule(Job job);
}
