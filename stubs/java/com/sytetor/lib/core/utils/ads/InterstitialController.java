/*
 * Stand-in for the ad service's interstitials, which is not rebuilt: no ad is fetched or shown. A
 * load is reported to the listener later on the main thread, as an ad network would, and
 * showForKey runs the action registered under the key.
 */
package com.sytetor.lib.core.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class InterstitialController {
    private final Map<String, OnNextListener> nexts;
    private InterstitialListener listener;

    public InterstitialController(Context context, Map<String, OnNextListener> nexts) {
        this.nexts = nexts;
    }

    /** How often an ad shows among showForKey calls: no ad shows here. */
    public void setFrequency(int frequency) {
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load(Context context, String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialLoaded();
                }
            }
        });
    }

    public void showForKey(String key) {
        OnNextListener next = nexts.get(key);
        if (next != null) {
            next.onNext();
        }
    }
}
