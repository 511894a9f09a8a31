/*
 * Shows the end of the subscription flow with the result, an animated logo, banner and native ads,
 * and buttons for closing and sharing. onCreate reads the result from the launching Intent, builds
 * both ad helpers, wires the buttons and then loads the logo. The ad helpers are fields created in
 * setupAds. onResume, onPause and onDestroy forward to them, so setupAds must have run first. The
 * three share actions all send the app name and the share URL from CurrentApp.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.crashlytics.android.Crashlytics;
import com.sytetor.lib.android.helper.ads.BannerAdHelper;
import com.sytetor.lib.android.helper.ads.NativeAdHelper;
import com.sytetor.lib.android.helper.facebook.FacebookHelper;
import com.sytetor.lib.android.helper.twitter.TwitterHelper;
import com.sytetor.lib.metasplash.state.CurrentApp;

import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

public class FinishSubscriptionActivity extends AppCompatActivity {

    BannerAdHelper bannerAd;
    NativeAdHelper nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_subscription);
        showSubscriptionStatus();
        setupAds();
        setupButtons();
        setupLogo();
    }

    /**
     * The extra is read under that literal key, so the launching Intent must use exactly the same
     * string. A missing extra counts as false.
     */
    private void showSubscriptionStatus() {
        TextView versionApp = (TextView) findViewById(R.id.version_app);
        final String KEY = "ActivityParameters.KEY_SUBCRIPTION_SUCCESS";
        boolean success = getIntent().getBooleanExtra(KEY, false);
        // Only failure replaces the text. On success the version_app view keeps whatever its
        // layout defines.
        if (!success) {
            versionApp.setText(R.string.subs_dialog_error);
        }
    }

    private void setupButtons() {
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.button_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOnTwitter();
            }
        });
        findViewById(R.id.button_shared).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        findViewById(R.id.button_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOnFacebook();
            }
        });
    }

    /**
     * Passes the app name and share URL to the library helper, which handles the Twitter share.
     */
    public void shareOnTwitter() {
        TwitterHelper.share(
                FinishSubscriptionActivity.this,
                getString(R.string.app_name),
                CurrentApp.getCurrentShareUrl()
        );
    }

    /**
     * FacebookHelper.share returns false when it cannot share. Only then is a long toast shown.
     */
    public void shareOnFacebook() {
        boolean res = FacebookHelper.share(
                this,
                getString(R.string.app_name),
                CurrentApp.getCurrentShareUrl()
        );
        if (!res) {
            Toast.makeText(this, "Don found facebook app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the same way as the about screen: a text/plain ACTION_SEND with the share URL as
     * body, opened through a chooser.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "the best app >" + getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, CurrentApp.getCurrentShareUrl());

        startActivity(Intent.createChooser(sharingIntent, "Share App"));
    }

    private void setupAds() {
        bannerAd = new BannerAdHelper();
        bannerAd.attach(findViewById(R.id.adView));
        View adContainer = findViewById(R.id.ll_adview);
        // The failure listener is the only place native ad load errors surface. It logs the error
        // code and reports it without crashing the screen.
        nativeAd = new NativeAdHelper(new NativeAdHelper.FailureListener() {
            @Override
            public void onFailed(int errorCode) {
                // Report the failed native ad load to Crashlytics
                try {
                    Log.i("Ads", "Failed code :" + errorCode);
                    // The exception is thrown and caught at once, so it never leaves the callback.
                    // It exists only to be handed to Crashlytics with the error code in its
                    // message.
                    throw new RuntimeException("AdNative failed Load" + errorCode);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
        // The native ad goes into the ll_adview container using the ad unit from a string
        // resource. The final argument is passed through to the helper unchanged.
        nativeAd.load(this, adContainer, getString(R.string.nativo_subscription_finish), 100);
    }

    private void setupLogo() {
        ImageView logo_icon = (ImageView) findViewById(R.id.logo_icon);
        GlideDrawableImageViewTarget gifEventViewTarget = new GlideDrawableImageViewTarget(logo_icon);
        Glide.with(this).load(R.raw.generations).placeholder(R.drawable.generations).into(gifEventViewTarget);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both ad helpers are resumed after super.onResume. They are paused and destroyed before
        // the matching super calls.
        nativeAd.resume();
        bannerAd.resume();
    }

    @Override
    public void onPause() {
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
