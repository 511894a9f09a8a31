/*
 * Robolectric tests for the application start and the launcher activity. The connectivity check
 * decides between an offline dialog and starting the splash for a result, and the splash's result
 * code decides between closing the app and opening the panel. Each test builds its own
 * MainActivity and reads what it started through the shadow.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck;

import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.dialog;
import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.crashlytics.android.Crashlytics;
import com.sytetor.lib.metasplash.ui.activity.SplashMetaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.aplication.AplicationConfig;
import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void appStartSetsUpCrashReportingBeforeAnyScreen() {
        // The runner builds the app's own Application class, whose start-up has already logged
        // under the Fabric tag and set up Crashlytics before any activity exists.
        assertTrue(context instanceof AplicationConfig);
        assertFalse(ShadowLog.getLogsForTag("Fabric").isEmpty());
        assertNotNull(Crashlytics.getInstance());
    }

    @Test
    public void offlineShowsTheMessageAndNeverStartsTheSplash() {
        // No active network counts as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getString(R.string.general_alert_conection_title), text(dialog(), R.id.title_text));
        assertEquals(context.getString(R.string.general_alert_conection_no_found), text(dialog(), R.id.content_text));
        // Offline, nothing is started and the activity stays open behind the dialog.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertFalse(main.isFinishing());
    }

    @Test
    public void onlineStartsTheSplashForAResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The splash is started for a result with request code 1321. Its extras carry catalog id
        // 34, the app name, version number 1 and this package.
        assertEquals(1321, started.requestCode);
        Intent splash = started.intent;
        assertEquals(SplashMetaActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(34, splash.getIntExtra("SplashMetaActivity.KEY_EXTRA_APP_CATALOG_ID", 0));
        assertEquals(context.getString(R.string.app_name), splash.getStringExtra("SplashMetaActivity.KEY_EXTRA_APP_NAME"));
        assertEquals(1, splash.getIntExtra("SplashMetaActivity.KEY_EXTRA_APP_VERSION_NUMBER", 0));
        assertEquals(context.getPackageName(), splash.getStringExtra("SplashMetaActivity.KEY_EXTRA_APP_PACKAGE"));
    }

    @Test
    public void splashResultsCloseTheAppOrOpenThePanel() {
        // Every code finishes the launcher. Only 2333 and 2334 also open PanelMainActivity, while
        // 2332, 2335 and a cancelled splash just close it.
        for (int resultCode : new int[]{2332, 2335, Activity.RESULT_CANCELED, 2333, 2334}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
            // receiveResult delivers the code to onActivityResult as if the splash had finished
            // with it.
            shadowOf(main).receiveResult(splash.intent, resultCode, new Intent());
            assertTrue(main.isFinishing());
            IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (resultCode == 2333 || resultCode == 2334) {
                assertEquals(PanelMainActivity.class.getName(), next.intent.getComponent().getClassName());
            } else {
                assertNull(next);
            }
        }
    }
}
