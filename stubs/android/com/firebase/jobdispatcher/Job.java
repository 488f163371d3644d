// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served by any
// registry here): a job is the name of its JobService class and a tag.
package com.firebase.jobdispatcher;

public class Job {
    final String service;
    final String tag;

    Job(String service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    public static class Builder {
        private String service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            return new Job(service, tag);
        }
    }
}
