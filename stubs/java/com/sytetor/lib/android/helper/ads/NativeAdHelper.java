/* Stand-in for the ad service's native ads, which is not rebuilt: it loads no ad and never fails. */
package com.sytetor.lib.android.helper.ads;

import android.content.Context;
import android.view.View;

public class NativeAdHelper {

    public interface FailureListener {
        void onFailed(int errorCode);
    }

    public NativeAdHelper(FailureListener failureListener) {
    }

    public void load(Context context, View container, String adUnitId, int heightDp) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
