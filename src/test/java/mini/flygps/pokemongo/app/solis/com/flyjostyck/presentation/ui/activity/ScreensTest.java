/*
 * Robolectric tests for the secondary screens: subscription outcome, about, policy and
 * subscription error. setUp puts a share URL into CurrentApp, which the share buttons read. Each
 * test builds its activity, clicks buttons and checks the intent each click starts, or that the
 * screen finishes.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetor.lib.metasplash.state.CurrentApp;
import com.sytetor.lib.metasplash.ui.model.AppViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String SHARE_URL = "https://share.example/34";
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppViewModel app = new AppViewModel();
        app.sharedUrl = SHARE_URL;
        CurrentApp.setCurrent(app);
    }

    /**
     * Returns the intent the click started, or null when the click started nothing.
     */
    private static Intent clickFor(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Share buttons wrap an ACTION_SEND intent that carries the app's share URL in a chooser.
     */
    private static void assertSharesTheAppUrl(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(SHARE_URL, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The outcome arrives as a boolean extra under this key.
     */
    private FinishSubscriptionActivity finishScreen(boolean success) {
        Intent intent = new Intent(context, FinishSubscriptionActivity.class)
                .putExtra("ActivityParameters.KEY_SUBCRIPTION_SUCCESS", success);
        return Robolectric.buildActivity(FinishSubscriptionActivity.class, intent).setup().get();
    }

    @Test
    public void finishScreenShowsTheOutcomeAndShares() {
        String error = context.getString(R.string.subs_dialog_error);
        // A failed outcome puts the error text in the version_app view. A successful outcome shows
        // something else there, together with a logo.
        assertEquals(error, text(finishScreen(false), R.id.version_app));
        FinishSubscriptionActivity screen = finishScreen(true);
        assertNotEquals(error, text(screen, R.id.version_app));
        assertNotNull(((ImageView) screen.findViewById(R.id.logo_icon)).getDrawable());

        String tweet = clickFor(screen, R.id.button_twitter).getDataString();
        // The tweet address must contain the host of the share URL.
        assertTrue(tweet, tweet.startsWith("https://twitter.com/intent/tweet?") && tweet.contains("share.example"));
        // With no app to handle it, the facebook button starts nothing and shows a toast instead.
        assertEquals(null, clickFor(screen, R.id.button_facebook));
        assertEquals("Don found facebook app", ShadowToast.getTextOfLatestToast());
        assertSharesTheAppUrl(clickFor(screen, R.id.button_shared));
        screen.findViewById(R.id.button_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutScreenShowsTheVersionAndOpensContactsSharePolicy() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", text(about, R.id.version_app));
        assertNotNull(((ImageView) about.findViewById(R.id.logo_icon)).getDrawable());

        assertEquals("https://twitter.com/examplesoft", clickFor(about, R.id.button_twitter).getDataString());
        Intent email = clickFor(about, R.id.button_send_email);
        // The email uses ACTION_SENDTO with a mailto address, and its subject joins the hello
        // string and the app name with a dash.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + context.getString(R.string.pineapplelab_email), email.getDataString());
        assertEquals(context.getString(R.string.pineapplelab_subjet_hello) + " - " + context.getString(R.string.app_name),
                email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertSharesTheAppUrl(clickFor(about, R.id.button_shared));
        // This button's started intent wraps the page intent in EXTRA_INTENT, so the web address
        // is read from inside it.
        Intent web = clickFor(about, R.id.button_pineapplelab).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context.getString(R.string.pineapplelab_page_web), web.getDataString());
        // On this screen polyces_wb is the button that opens PolycesActivity, while on that screen
        // the same id is the WebView.
        assertEquals(PolycesActivity.class.getName(), clickFor(about, R.id.polyces_wb).getComponent().getClassName());
        about.findViewById(R.id.button_close).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void policyScreenLoadsThePolicyPage() {
        PolycesActivity policy = Robolectric.buildActivity(PolycesActivity.class).setup().get();
        WebView page = (WebView) policy.findViewById(R.id.polyces_wb);
        // The WebView's last loaded address must be the url_policy string.
        assertEquals(context.getString(R.string.url_policy), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void errorScreenShowsItsLayout() {
        ErrorSubscriptionActivity screen = Robolectric.buildActivity(ErrorSubscriptionActivity.class).setup().get();
        // The root of the error layout is a TextView showing subs_dialog_error.
        TextView message = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.subs_dialog_error), message.getText().toString());
    }
}
