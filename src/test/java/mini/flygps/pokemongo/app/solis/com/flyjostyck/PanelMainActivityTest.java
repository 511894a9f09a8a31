/*
 * Robolectric tests for the main panel. They cover a rating prompt driven by an open counter kept
 * in PreferenceStore, and the buttons leading to the subscription screen, the social profile,
 * sharing and the about screen. Each open() seeds the counter first, so a test controls which open
 * number the activity sees.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck;

import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.click;
import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.dialog;
import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.sytetor.lib.core.util.preferences.PreferenceStore;
import com.sytetor.lib.metasplash.state.CurrentApp;
import com.sytetor.lib.metasplash.ui.model.AppViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity.AboutActivity;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity.SubscriptionActivity;
import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

@RunWith(RobolectricTestRunner.class)
public class PanelMainActivityTest {
    /**
     * Preference keys exactly as the panel stores them: the open counter, and the flag set when
     * the rating is accepted.
     */
    private static final String OPENS = "key_coy¡unt_raiting";
    private static final String ACCEPTED = "ActivityPreferences.SHOW_RAITING";
    private final Application context = RuntimeEnvironment.getApplication();

    private PanelMainActivity open(int opensBefore) {
        // Clears the recorded dialogs so that dialog() returns null when this open shows none.
        ShadowDialog.reset();
        PreferenceStore.putInt(context, OPENS, opensBefore);
        return Robolectric.buildActivity(PanelMainActivity.class).setup().get();
    }

    @Test
    public void ratingPromptShowsOnOpens1_8_15And22UntilAccepted() {
        // With 0, 7, 14 or 21 opens before, this is open 1, 8, 15 or 22, and the prompt shows.
        // Each open also adds one to the counter.
        for (int opensBefore : new int[]{0, 7, 14, 21}) {
            open(opensBefore);
            assertEquals(context.getString(R.string.dialog_raiting_title), text(dialog(), R.id.title_text));
            assertEquals(opensBefore + 1, PreferenceStore.getInt(context, OPENS, 0));
        }
        // Opens 2, 7, 23 and 29 show nothing but are still counted.
        for (int opensBefore : new int[]{1, 6, 22, 28}) {
            open(opensBefore);
            assertNull(dialog());
            assertEquals(opensBefore + 1, PreferenceStore.getInt(context, OPENS, 0));
        }

        PanelMainActivity panel = open(7);
        // Confirming stores the accepted flag and opens the store page for this package.
        click(dialog(), R.id.confirm_button);
        assertTrue(PreferenceStore.getBoolean(context, ACCEPTED, false));
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(panel).getNextStartedActivity().getDataString());
        // Once the rating is accepted, the open after 14 shows no prompt and the counter stays at
        // 14, so counting stops as well.
        open(14);
        assertNull(dialog());
        assertEquals(14, PreferenceStore.getInt(context, OPENS, 0));
    }

    @Test
    public void buttonsOpenSubscriptionTwitterShareAndAbout() {
        AppViewModel app = new AppViewModel();
        app.sharedUrl = "https://share.example/34";
        // The share button reads its URL from CurrentApp, so the URL is set before the panel
        // opens.
        CurrentApp.setCurrent(app);
        PanelMainActivity panel = open(1);
        ImageView background = (ImageView) panel.findViewById(R.id.img_background);
        // The background image must be created from the full launcher drawable.
        assertEquals(R.drawable.ic_launcher_full, shadowOf(background.getDrawable()).getCreatedFromResId());

        panel.findViewById(R.id.button_pokeball).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        panel.findViewById(R.id.button_twitter).performClick();
        assertEquals("https://twitter.com/" + context.getString(R.string.pineapplelab_twiter_profile_name),
                shadowOf(panel).getNextStartedActivity().getDataString());
        panel.findViewById(R.id.button_shared).performClick();
        Intent chooser = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share.example/34", share.getStringExtra(Intent.EXTRA_TEXT));
        panel.findViewById(R.id.button_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }
}
