/* Stand-in for the ad service's banner, which is not rebuilt: it holds the ad view and loads no ad. */
package com.sytetor.lib.android.helper.ads;

import android.view.View;

public class BannerAdHelper {
    private View adView;

    public void attach(View adView) {
        this.adView = adView;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        adView = null;
    }
}
