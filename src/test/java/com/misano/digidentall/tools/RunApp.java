/*
 * Runs AppSession through JUnitCore outside Surefire, prints every failure's trace and the run
 * time, and exits with the result.
 */
package com.misano.digidentall.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric outside Surefire: JUnitCore runs AppSession. */
public class RunApp {
    public static void main(String[] args) {
        // NATIVE graphics lets AppSession's screenshot draw real pixels; a value already set on
        // the command line is kept.
        if (System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("RunApp: " + (result.wasSuccessful() ? "OK" : "FAILED")
                + " in " + result.getRunTime() + " ms");
        // Exit status 0 on success and 1 on failure, so scripts can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
