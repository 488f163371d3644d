// Stand-in for Answers' CustomEvent (com.crashlytics.sdk.android:answers, not served by any
// registry here): an event that Answers' stand-in does not send.
package com.crashlytics.android.answers;

public class CustomEvent {
    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
