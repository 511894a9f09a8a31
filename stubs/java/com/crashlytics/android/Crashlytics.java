/*
 * Stand-in for the Crashlytics crash-reporting kit, which no registry serves: reports go to the
 * Android log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics {

    public static class Core {
        public void log(String message) {
            Log.i("Crashlytics", message);
        }
    }

    public final Core core = new Core();

    /** The kit Fabric was started with, or null before that. */
    public static Crashlytics getInstance() {
        // Fabric itself throws instead when it was never started.
        return Fabric.getKit(Crashlytics.class);
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal exception", throwable);
    }
}
