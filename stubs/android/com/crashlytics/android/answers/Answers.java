// Stand-in for Answers (com.crashlytics.sdk.android:answers, not served by any registry here):
// sends nothing.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }
}
