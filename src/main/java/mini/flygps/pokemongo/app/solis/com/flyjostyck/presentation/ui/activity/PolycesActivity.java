/*
 * Shows the privacy policy page in a WebView, with a native ad and a banner ad on the same screen.
 * onCreate builds the ads first and then loads the page URL from a string resource. The two ad
 * helpers are fields that the lifecycle methods resume, pause and destroy, so they must exist
 * before onResume runs.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;

import com.crashlytics.android.Crashlytics;
import com.sytetor.lib.android.helper.ads.BannerAdHelper;
import com.sytetor.lib.android.helper.ads.NativeAdHelper;

import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

public class PolycesActivity extends AppCompatActivity {

    BannerAdHelper bannerAd;
    NativeAdHelper nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polyces);
        setupAds();
        loadPolicy();
    }


    private void loadPolicy() {
        WebView wb = (WebView) findViewById(R.id.polyces_wb);
        // Loads the URL held in the url_policy string into the WebView with default settings.
        wb.loadUrl(getString(R.string.url_policy));
    }


    private void setupAds() {
        // Failed native loads are logged and reported to Crashlytics. The throw is caught in the
        // same block, so it never reaches the caller.
        nativeAd = new NativeAdHelper(new NativeAdHelper.FailureListener() {
            @Override
            public void onFailed(int errorCode) {
                // Report the failed native ad load to Crashlytics
                try {
                    Log.i("Ads", "Failed code :" + errorCode);
                    throw new RuntimeException("AdNative failed Load" + errorCode);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
        // The native ad uses the footer ad unit string and the ll_adview container from this
        // layout.
        nativeAd.load(this, findViewById(R.id.ll_adview), getString(R.string.ini_native_footer), 100);
        bannerAd = new BannerAdHelper();
        bannerAd.attach(findViewById(R.id.adView));
    }

    @Override
    public void onResume() {
        super.onResume();
        nativeAd.resume();
        bannerAd.resume();
    }

    @Override
    public void onPause() {
        // Both helpers are paused before super.onPause and destroyed before super.onDestroy,
        // mirroring the order in onResume.
        nativeAd.pause();
        bannerAd.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        nativeAd.destroy();
        bannerAd.destroy();
        super.onDestroy();
    }
}
