/*
 * Main screen shown after the splash. onCreate sets up native, banner and interstitial ads, hooks
 * four buttons to the subscription, Twitter profile, share and about actions, loads an animated
 * background, and may ask for a store rating. The ad helper fields are created in setupAds during
 * onCreate and then driven by onResume, onPause and onDestroy, so setupAds must run before those
 * callbacks. The launch count for the rating prompt, and the flag that stops the prompt, persist
 * in PreferenceStore across runs.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.crashlytics.android.Crashlytics;
import com.sytetor.lib.android.helper.ads.BannerAdHelper;
import com.sytetor.lib.core.utils.ads.OnNextListener;
import com.sytetor.lib.core.utils.ads.InterstitialController;
import com.sytetor.lib.android.helper.ads.NativeAdHelper;
import com.sytetor.lib.core.util.preferences.PreferenceStore;
import com.sytetor.lib.android.helper.twitter.TwitterHelper;
import com.sytetor.lib.metasplash.state.CurrentApp;

import java.util.HashMap;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.dialog.DialogHelper;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity.AboutActivity;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity.SubscriptionActivity;
import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

public class PanelMainActivity extends AppCompatActivity {

    NativeAdHelper nativeAd;
    BannerAdHelper banner;
    InterstitialController interstitial;

    @SuppressWarnings("FieldCanBeLocal")
    private final Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because setupAds, setupButtons and loadBackground all look up
        // views in this layout with findViewById.
        setContentView(R.layout.activity_panel_main);

        setupAds();
        // Buttons
        setupButtons();

        loadBackground();

        checkRating("key_coy¡unt_raiting");
    }

    /**
     * Counts screen opens under the given key and shows a rating dialog when the stored count is a
     * multiple of 7 below 24, that is at counts 0, 7, 14 and 21, unless the user already accepted.
     * Example: the eighth open reads 7, 7 % 7 is 0 and 7 < 24, so the dialog shows; the ninth open
     * reads 8 and skips it.
     */
    private void checkRating(String key) {
        int openCount = PreferenceStore.getInt(this, key, 0);
        if (openCount % 7 == 0 && openCount < 24) {
            // This flag is set only when the user taps OK in the rating dialog, and once set it
            // silences the prompt.
            if (PreferenceStore.getBoolean(this, "ActivityPreferences.SHOW_RAITING", false)) {/*Raiting Supplied*/
                return;
            }

            DialogHelper.showOptionsDialog(this, getString(R.string.dialog_raiting_title), getString(R.string.dialog_raiting_msg)
                    , getString(R.string.dialog_raiting_button_ok), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // The flag is written before leaving for the store, so the prompt
                            // stays off even if the store page cannot be opened.
                            PreferenceStore.putBoolean(PanelMainActivity.this, "ActivityPreferences.SHOW_RAITING", true);
                            final String appName = getPackageName();
                            try {
                                // Opens the Play Store app through the market scheme. If no app
                                // handles that scheme, ActivityNotFoundException sends the user to
                                // the store's web page instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                            }
                        }
                    }
                    , getString(R.string.dialog_raiting_button_cacel)
                    , new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }
                    , R.drawable.btn_main
            );
        }
        // Pre-increment stores count + 1, so the next onCreate reads the following value.
        PreferenceStore.putInt(this, key, ++openCount);

    }

    private void loadBackground() {
        ImageView image = (ImageView) findViewById(R.id.img_background);
        // The drawable target lets an animated GIF play in the ImageView, and the launcher image
        // is shown until the remote file has loaded.
        GlideDrawableImageViewTarget imagViewTarget = new GlideDrawableImageViewTarget(image);
        Glide.with(this) /*Instance Glide*/

                .load("http://media.example/apps/helloFlyGps/pikachu.gif")
                .placeholder(R.drawable.ic_launcher_full)
                .into(imagViewTarget);
    }

    private void setupButtons() {
        findViewById(R.id.button_pokeball).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSubscription();
            }
        });

        findViewById(R.id.button_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwitter();
            }
        });

        findViewById(R.id.button_shared).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        findViewById(R.id.button_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAbout();
            }
        });


    }


    public void openTwitter() {
        TwitterHelper.openProfile(this, getString(R.string.pineapplelab_twiter_user_id), getString(R.string.pineapplelab_twiter_profile_name));
    }

    public void openSubscription() {
        Intent mIntent = new Intent(this, SubscriptionActivity.class);
        startActivity(mIntent);
    }

    /**
     * Sends a plain-text share through the system chooser, so the user picks the target app each
     * time. The text is the share URL held by CurrentApp, and the subject includes the app name.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "the best app >" + getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, CurrentApp.getCurrentShareUrl());
        startActivity(Intent.createChooser(sendIntent, "Share App"));

    }

    private void openAbout() {
        Intent openAbout = new Intent(this, AboutActivity.class);
        startActivity(openAbout);
    }

    private void setupAds() {
        // On a native ad failure, the error code is logged and wrapped in a RuntimeException that
        // is thrown and caught at once. Crashlytics therefore records it as a non-fatal with a
        // stack trace, and the screen keeps running.
        nativeAd = new NativeAdHelper(new NativeAdHelper.FailureListener() {
            @Override
            public void onFailed(int errorCode) {
                try {
                    Log.i("Ads", "Failed code :" + errorCode);
                    throw new RuntimeException("AdNative failed Load" + errorCode);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
        // Fills the ll_adview container with a native ad whose unit id comes from string
        // resources.
        nativeAd.load(this, findViewById(R.id.ll_adview), getString(R.string.ini_native_footer), 100);

        //Banner

        banner = new BannerAdHelper();
        banner.attach(findViewById(R.id.adView));

        //Interstitial
        HashMap<String, OnNextListener> listerInter = new HashMap<>();
        // Each key maps to the action to run next: the about screen for iner.ABOUT and the
        // subscription screen for iner.EMAIL. The controller receives this map when it is
        // constructed.
        listerInter.put("iner.ABOUT", new OnNextListener() {
            @Override
            public void onNext() {
                openAbout();
            }
        });
        listerInter.put("iner.EMAIL", new OnNextListener() {
            @Override
            public void onNext() {
                openSubscription();
            }
        });

        interstitial = new InterstitialController(this, listerInter);
        interstitial.setFrequency(1);

        interstitial.load(this, getString(R.string.instirsictal_pokeball));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Ad helpers resume after super.onResume, while pause and destroy below run before the
        // super calls.
        nativeAd.resume();
        banner.resume();
    }


    @Override
    public void onPause() {
        nativeAd.pause();
        banner.pause();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        nativeAd.destroy();
        banner.destroy();
        super.onDestroy();
    }

}
