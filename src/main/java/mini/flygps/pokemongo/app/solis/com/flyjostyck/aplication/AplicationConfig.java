/*
 * Application subclass built on MultiDexApplication that starts Fabric with the Crashlytics kit
 * when the process starts, before the Crashlytics logging calls elsewhere run.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.aplication;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AplicationConfig extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
