/*
 * Shows an about screen with the app version, an animated logo, a banner ad and buttons for social
 * links, email, sharing, a web page, the policy screen and closing. onCreate inflates the layout,
 * then sets up the listeners, the ad helper and the logo. The banner helper created in onCreate is
 * then driven by onResume, onPause and onDestroy. Those calls rely on setupAds having already run.
 * Each button handler only builds an Intent or calls a helper from the shared library.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.sytetor.lib.android.helper.ads.BannerAdHelper;
import com.sytetor.lib.android.helper.email.EmailHelper;
import com.sytetor.lib.android.helper.info.AppInfo;
import com.sytetor.lib.android.helper.twitter.TwitterHelper;
import com.sytetor.lib.metasplash.state.CurrentApp;

import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

public class AboutActivity extends Activity {

    BannerAdHelper adHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.version_app)).setText(getString(R.string.label_version)+ " " + AppInfo.getVersionName(this));
        setupListeners();
        setupAds();
        setupLogo();
    }

    /**
     * The GlideDrawableImageViewTarget lets Glide play the raw resource as an animation. The
     * drawable placeholder is shown until it loads.
     */
    private void setupLogo() {
        ImageView logo_icon = (ImageView) findViewById(R.id.logo_icon);
        GlideDrawableImageViewTarget gifEventViewTarget = new GlideDrawableImageViewTarget(logo_icon);
        Glide.with(this).load(R.raw.dance).placeholder(R.drawable.dance).into(gifEventViewTarget);
    }

    /**
     * The helper is kept in a field because the lifecycle methods below resume, pause and destroy
     * the same instance.
     */
    private void setupAds() {
        adHelper = new BannerAdHelper();
        adHelper.attach(findViewById(R.id.adView));
    }

    private void setupListeners() {
        findViewById(R.id.button_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwitter();
            }
        });
        findViewById(R.id.button_send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        findViewById(R.id.button_shared).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        findViewById(R.id.button_pineapplelab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage();
            }
        });
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        // The policy view is found in this activity's layout and opens PolycesActivity when
        // tapped.
        findViewById(R.id.polyces_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPolicy();
            }
        });
    }


    public void openPolicy() {
        startActivity(new Intent(this, PolycesActivity.class));
    }

    public void openTwitter() {
        TwitterHelper.openProfile(this,getString(R.string.pineapplelab_twiter_user_id),
                getString(R.string.pineapplelab_twiter_profile_name)
        );
    }

    public void sendEmail() {
        // The subject joins the greeting string and the app name with " - ".
        EmailHelper.send(this,
                getString(R.string.pineapplelab_email),
                getString(R.string.pineapplelab_subjet_hello) + " - " + getString(R.string.app_name),
                getString(R.string.pineapplelab_msg)
        );
    }


    /**
     * Sends a plain-text share whose body is the current share URL, through a chooser so the user
     * picks the target app.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "the best app >" + getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, CurrentApp.getCurrentShareUrl());

        startActivity(Intent.createChooser(sharingIntent, "Share App"));
    }

    /**
     * Any failure in parsing the URL or starting the chooser is only printed, so the user sees
     * nothing happen.
     */
    public void openWebPage() {
        try {
            String url = getString(R.string.pineapplelab_page_web);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(Intent.createChooser(i, "Examplesoft Page"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        adHelper.resume();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, and in onDestroy destroyed before
        // super.onDestroy, so it stops while the activity is still valid.
        adHelper.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }
}
