/*
 * Runs as a JUnit test but works as a driver loop. It keeps a list of live activities and idles
 * the main looper on each pass. It prints each new dialog and started activity, and builds any
 * explicitly targeted activity so the app can move on by itself. Results flow back through the
 * callers and requests maps, which pair each for-result activity with the activity and intent that
 * started it. The run ends when every screen has finished or nothing has changed for REST_MILLIS.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of the start command (start.sh): builds the launcher activity under Robolectric,
 * hands on each activity that the app starts and, for startActivityForResult, the result when that
 * activity finishes, and prints each screen and dialog title it reaches until the app rests.
 * Not named like a test, so the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Quiet time that ends the run: 3000 ms with no new dialog, start or finish.
     */
    private static final long REST_MILLIS = 3000;

    @Test
    public void launch() throws Exception {
        List<Activity> screens = new ArrayList<>();
        Map<Activity, Activity> callers = new HashMap<>();
        Map<Activity, Intent> requests = new HashMap<>();
        screens.add(show(Robolectric.buildActivity(MainActivity.class).setup().get()));
        int dialogs = 0;
        long lastMove = System.currentTimeMillis();
        while (System.currentTimeMillis() - lastMove < REST_MILLIS) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = false;
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // dialogs counts the dialogs already printed, so each pass reports only the dialogs
            // shown since the last one, each exactly once.
            for (; dialogs < shown.size(); dialogs++) {
                TextView title = shown.get(dialogs).findViewById(R.id.title_text);
                System.out.println("dialog: " + (title == null ? "" : title.getText()));
                moved = true;
            }
            // Only the newest screen is asked for started activities, so a start made from an
            // older screen is not picked up.
            Activity top = screens.get(screens.size() - 1);
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            if (started != null) {
                moved = true;
                // An intent with no component, such as a store or browser link, can't be built
                // here, so it is only printed.
                if (started.intent.getComponent() == null) {
                    System.out.println("intent: " + started.intent);
                } else {
                    Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    Activity next = show(Robolectric.buildActivity(type, started.intent).setup().get());
                    // A negative request code marks a plain startActivity, which gets no result
                    // back.
                    if (started.requestCode >= 0) {
                        callers.put(next, top);
                        requests.put(next, started.intent);
                    }
                    screens.add(next);
                }
            }
            // Iterates over a copy because finished screens are removed from the list inside the
            // loop.
            for (Activity screen : new ArrayList<>(screens)) {
                if (screen.isFinishing()) {
                    moved = true;
                    screens.remove(screen);
                    System.out.println("finished: " + screen.getClass().getSimpleName());
                    Activity caller = callers.get(screen);
                    // A result goes back only to a caller that is itself still open.
                    if (caller != null && !caller.isFinishing()) {
                        shadowOf(caller).receiveResult(requests.get(screen), shadowOf(screen).getResultCode(),
                                shadowOf(screen).getResultIntent());
                    }
                }
            }
            if (screens.isEmpty()) {
                break;
            }
            if (moved) {
                lastMove = System.currentTimeMillis();
            } else {
                // A short sleep gives background threads time to deliver before the next pass.
                Thread.sleep(50);
            }
        }
    }

    private static Activity show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        return activity;
    }
}
