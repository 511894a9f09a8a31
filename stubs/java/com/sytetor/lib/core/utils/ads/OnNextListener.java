/* Stand-in for the ad service's interstitial helper: the action run after an interstitial. */
package com.sytetor.lib.core.utils.ads;

public interface OnNextListener {
    void onNext();
}
