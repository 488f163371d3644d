// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served by any
// registry here): a job is the name of its JobService class. Jobs run at once, so the tag that
// would tell scheduled jobs apart is not kept.
package com.firebase.jobdispatcher;

public class Job {
    final String service;

    Job(String service) {
        this.service = service;
    }

    public static class Builder {
        private String service;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Job build() {
            return new Job(service);
        }
    }
}
