/*
 * Launcher screen that only routes. With no network it shows a message dialog and stays put.
 * Otherwise it starts the splash screen for a result and, depending on that result, either closes
 * or opens the panel screen.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sytetor.lib.android.helper.info.AppInfo;
import com.sytetor.lib.core.utils.network.NetworkUtils;
import com.sytetor.lib.metasplash.ui.activity.SplashIntents;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.dialog.DialogHelper;
import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkConnection();
    }

    /**
     * This runs once per onCreate. When offline, the splash is never started, so nothing moves on
     * until the activity is created again.
     */
    private void checkConnection() {
        if (!NetworkUtils.isConnected(this)) {
            DialogHelper.showMessage(this, getString(R.string.general_alert_conection_title), getString(R.string.general_alert_conection_no_found));
        } else {
            launchSplash();
        }

    }

    private void launchSplash() {
        Intent splash = SplashIntents.createIntent(this, 34, getString(R.string.app_name),
                AppInfo.read(this), getPackageName());
        // onActivityResult checks request code 1321 to recognise this splash's result.
        startActivityForResult(splash, 1321);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results 2332, 2335 and RESULT_CANCELED (e.g. back pressed) close the app; any other
        // result or request code opens the panel.
        if (requestCode == 1321 && resultCode == 2332) {
            finish();
        } else if (requestCode == 1321 && resultCode == 2335) {
            finish();
        } else if (requestCode == 1321 && resultCode == RESULT_CANCELED) {
            finish();
        } else {
            openPanel();
        }
    }


    private void openPanel() {
        Intent openPanel = new Intent(this, PanelMainActivity.class);
        startActivity(openPanel);
        // Finishing here drops this screen from the back stack, so Back on the panel does not
        // return to it.
        finish();
    }

}
