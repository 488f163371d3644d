package com.misano.digidentall.service;

import com.firebase.jobdispatcher.JobService;

/**
 * The job class that MyFirebaseMessagingService schedules for data messages.
 */
public class MyJobService extends JobService {
}
