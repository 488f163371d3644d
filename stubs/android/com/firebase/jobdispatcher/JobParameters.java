// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served by any
// registry here): what a started job is handed.
package com.firebase.jobdispatcher;

public class JobParameters {
}
