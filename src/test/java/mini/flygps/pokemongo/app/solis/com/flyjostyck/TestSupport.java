/*
 * Static helpers shared by the Robolectric tests: polling with a deadline, reading the latest
 * dialog and its text views, and clicking dialog buttons.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Waits on background work that delivers to the main looper, and reads the dialogs shown. */
public class TestSupport {

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Deadline of 10 seconds. fail throws, so the loop ends there.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever background threads have posted, so the condition sees
            // their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a dialog button: R.id.confirm_button confirms, R.id.cancel_button cancels. */
    public static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Idling after the click runs anything the click posted before the test checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
