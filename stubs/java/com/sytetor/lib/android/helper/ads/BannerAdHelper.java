/* Stand-in for the ad service's banner, which is not rebuilt: it loads no ad. */
package com.sytetor.lib.android.helper.ads;

import android.view.View;

public class BannerAdHelper {
    public void attach(View adView) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
