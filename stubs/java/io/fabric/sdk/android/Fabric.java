/*
 * Stand-in for the Fabric crash-reporting SDK, which no registry serves: it keeps the kits it is
 * started with and writes to the Android log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static List<Object> kits = Arrays.asList();

    public static Fabric with(Context context, Object... kits) {
        // Each call replaces the kits; real Fabric keeps its first call's kits.
        Fabric.kits = Arrays.asList(kits);
        Log.i("Fabric", "Started for " + context.getPackageName() + " with " + kits.length + " kit(s)");
        return new Fabric();
    }

    public static <T> T getKit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
