/* Stand-in for the ad service's interstitial helper: load results. */
package com.sytetor.lib.core.utils.ads;

public interface InterstitialListener {
    void onInterstitialLoaded();

    void onInterstitialFailed();
}
