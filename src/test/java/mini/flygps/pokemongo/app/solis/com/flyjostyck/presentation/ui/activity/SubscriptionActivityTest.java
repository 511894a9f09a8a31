/*
 * Drives the subscription screen under Robolectric against a MockWebServer that plays the backend,
 * checking dialogs, toasts, the recorded POST and the Intent that opens
 * FinishSubscriptionActivity. Replies are queued with enqueue and served one per request, in
 * order. Tests that reach the network poll with waitUntil because replies come back
 * asynchronously. The last test feeds ApiClient and ResponseCallback a Recorder listener to show
 * how a dropped connection, a 200, a 500 and a timeout are sorted.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity;

import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.click;
import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.dialog;
import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.text;
import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.squareup.okhttp.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.callback.ResponseCallback;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.constants.ResponseType;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.exception.RestExpection;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.listener.ResponseListener;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.model.SubscriptionBody;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.service.ApiClient;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.dialog.DialogHelper;
import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    /**
     * As a rule, the server starts before each test and shuts down after it, so queued replies and
     * request counts never carry over between tests.
     */
    @Rule
    public MockWebServer backend = new MockWebServer();
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test's server has its own port, so the property is set again before every test.
        System.setProperty("backend.url", backend.url("/").toString());
    }

    private SubscriptionActivity open() {
        // setup() runs create, start and resume, so the views and any dialog shown on open exist
        // when get() returns.
        return Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
    }

    private static void submit(SubscriptionActivity activity, String email, String name) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        activity.findViewById(R.id.button_ok).performClick();
    }

    private static boolean finishScreenSuccess(SubscriptionActivity activity) {
        // Gives the next started Intent; if nothing was started, next is null and getComponent
        // throws, which fails the test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishSubscriptionActivity.class.getName(), next.getComponent().getClassName());
        return next.getBooleanExtra("ActivityParameters.KEY_SUBCRIPTION_SUCCESS", false);
    }

    @Test
    public void offlineDialogButtonsCloseTheScreen() {
        // With no active network the screen opens offline, and this shadow setting stays in place
        // for both passes of the loop.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int button : new int[]{R.id.confirm_button, R.id.cancel_button}) {
            // Each button gets a fresh activity, because the first click finishes the screen it
            // belongs to.
            SubscriptionActivity activity = open();
            assertEquals("Conexion", text(dialog(), R.id.title_text));
            click(dialog(), button);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void submitButtonIsEnabledOnceTheInterstitialHasLoaded() {
        SubscriptionActivity activity = open();
        Button ok = (Button) activity.findViewById(R.id.button_ok);
        assertTrue(ok.isEnabled());
        assertEquals(context.getString(R.string.subs_ok_ready), ok.getText().toString());

        activity.onInterstitialFailed();
        assertFalse(ok.isEnabled());
        assertEquals(context.getString(R.string.subs_ok_failed), ok.getText().toString());
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksRunInOrder() {
        SubscriptionActivity activity = open();
        // Each submission must stop at one check, in order: empty email, then empty name, then the
        // email ana, which brings up subs_dialog_alert_msg_name_valid.
        submit(activity, "", "");
        assertEquals(context.getString(R.string.subs_dialog_alert_msg_email_vacio), text(dialog(), R.id.content_text));
        submit(activity, "ana", "");
        assertEquals(context.getString(R.string.subs_dialog_alert_msg_name_vacio), text(dialog(), R.id.content_text));
        submit(activity, "ana", "Ana");
        assertEquals(context.getString(R.string.subs_dialog_alert_msg_name_valid), text(dialog(), R.id.content_text));
        assertEquals(0, backend.getRequestCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void submitPostsTheFormAndAReplyOpensTheFinishScreen() throws Exception {
        // The body is a JSON string, so the reply the app reads is the plain text Mail sent.
        backend.enqueue(new MockResponse().setBody("\"Mail sent\""));
        final SubscriptionActivity activity = open();
        submit(activity, "ana@mail.example", " Ana ");
        assertEquals("Loading", text(dialog(), R.id.title_text));
        // Replies come back asynchronously, so the test polls until the screen finishes.
        waitUntil(activity::isFinishing);

        RecordedRequest request = backend.takeRequest();
        assertEquals("POST /servicio/sendMail HTTP/1.1", request.getRequestLine());
        // This is an exact string compare, so a change in field order or an extra field fails the
        // test.
        assertEquals("{\"isInmediato\":true,\"email\":\"ana@mail.example\",\"name\":\"Ana\"}", request.getBody().readUtf8());
        assertTrue(finishScreenSuccess(activity));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void failureOpensTheErrorFinishScreenAndATimeoutKeepsTheForm() throws Exception {
        // Dropping the connection with no reply is a failure but not a timeout, so the screen
        // finishes with success false.
        backend.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        final SubscriptionActivity failed = open();
        submit(failed, "ana@mail.example", "Ana");
        waitUntil(failed::isFinishing);
        assertFalse(finishScreenSuccess(failed));

        SubscriptionActivity slow = open();
        // The loading dialog is put in place by hand, and the timeout is fed straight to the
        // callback instead of waiting on a real socket.
        slow.progressDialog = DialogHelper.showLoading(slow);
        new ResponseCallback<String>(slow).onFailure(new SocketTimeoutException("timeout"));
        // Unlike the dropped connection above, a timeout shows a message and keeps the form open
        // for another try.
        assertEquals("Connection delay, please check your connection and try again", text(dialog(), R.id.content_text));
        assertFalse(slow.isFinishing());
    }

    private static class Recorder implements ResponseListener {
        Object response;
        /**
         * -1 means onSuccess has not run yet; the waits below poll for a change from it.
         */
        int type = -1;
        RestExpection error;

        @Override
        public void onSuccess(Object response, Object tag, int responseType) {
            this.response = response;
            this.type = responseType;
        }

        @Override
        public void onError(RestExpection expection, Object tag) {
            this.error = expection;
        }
    }

    @Test
    public void responseCallbackSortsCodesFailuresAndTimeouts() throws Exception {
        // Replies are served in queue order, so the three subscribe calls below get the drop, the
        // 200 and the 500 in that order.
        backend.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        backend.enqueue(new MockResponse().setBody("\"Mail sent\""));
        backend.enqueue(new MockResponse().setResponseCode(500).setBody("\"down\""));
        SubscriptionBody body = new SubscriptionBody();

        final Recorder failed = new Recorder();
        new ApiClient(failed).subscribe(body);
        waitUntil(() -> failed.error != null);
        // A failure with no HTTP reply carries status -1 and a non-empty message, and its cause is
        // not a timeout.
        assertEquals(-1, failed.error.statusCode);
        assertFalse(failed.error.message.isEmpty());
        assertFalse(failed.error.getCause() instanceof SocketTimeoutException);

        final Recorder ok = new Recorder();
        new ApiClient(ok).subscribe(body);
        waitUntil(() -> ok.type != -1);
        assertEquals(ResponseType.SUCCESS, ok.type);
        assertEquals("Mail sent", ok.response);

        final Recorder refused = new Recorder();
        new ApiClient(refused).subscribe(body);
        waitUntil(() -> refused.type != -1);
        // A 500 still arrives through onSuccess, typed ERROR, with the raw ResponseBody rather
        // than a parsed string.
        assertEquals(ResponseType.ERROR, refused.type);
        assertEquals("\"down\"", ((ResponseBody) refused.response).string());

        Recorder timedOut = new Recorder();
        // A timeout goes to onError with the exception kept as the cause and its message passed
        // through.
        new ResponseCallback<String>(timedOut).onFailure(new SocketTimeoutException("timeout"));
        assertTrue(timedOut.error.getCause() instanceof SocketTimeoutException);
        assertEquals("timeout", timedOut.error.message);
    }
}
