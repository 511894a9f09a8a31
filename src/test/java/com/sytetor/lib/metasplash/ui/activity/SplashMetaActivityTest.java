/*
 * Robolectric tests for the splash screen, which checks an app's catalog row before the app proper
 * opens. A MockWebServer answers every request with the current rows, and the activity finds it
 * through the sheets.url system property. Most tests skip the network: they hand an AppViewModel
 * straight to onUpdateLoaded, then read the dialog it shows and the result code it finishes with.
 * The codes are 2334 when nothing needs showing or the update is put off, 2332 after a disable
 * notice and 2333 after a read notice. The download tests fake the device's DownloadManager and
 * its completion broadcasts.
 */
package com.sytetor.lib.metasplash.ui.activity;

import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.click;
import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.dialog;
import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.text;
import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.sytetor.lib.metasplash.state.CurrentApp;
import com.sytetor.lib.metasplash.ui.model.AppViewModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

@RunWith(RobolectricTestRunner.class)
public class SplashMetaActivityTest {
    /**
     * Row for app 34, the id that start() asks for. It is enabled, has no notice and is not
     * mandatory, and its version number equals the running one, so on its own it leads straight to
     * result 2334.
     */
    private static final String ROW_34 = "{\"app_id\":34,\"name\":\"Joystick Panel\",\"version_number\":1,"
            + "\"app_package\":\"example.joystick\",\"in_store\":false,\"mandatory\":false,\"exist_notice\":false,"
            + "\"enable\":true,\"enable_msg\":\"\",\"url_shared\":\"https://share.example/34\"}";
    /**
     * Row for another app, disabled with a filter that lists version 1. The filter is JSON escaped
     * inside the enable_msg string. If the activity took this row it would show a disable notice
     * instead of finishing with 2334.
     */
    private static final String ROW_33 = "{\"app_id\":33,\"version_number\":1,\"enable\":false,"
            + "\"enable_msg\":\"{\\\"versionNumbers\\\":[1],\\\"msgEnable\\\":\\\"off\\\"}\"}";

    @Rule
    public MockWebServer sheet = new MockWebServer();
    /**
     * The dispatcher reads this at request time, so each test sets it before starting the
     * activity.
     */
    private String rows = "[]";
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        sheet.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(rows);
            }
        });
        // Points the activity at the mock server. It is set before any activity starts.
        System.setProperty("sheets.url", "http://" + sheet.getHostName() + ":" + sheet.getPort());
    }

    private SplashMetaActivity start(Intent intent) {
        return Robolectric.buildActivity(SplashMetaActivity.class, intent).setup().get();
    }

    private SplashMetaActivity start() {
        // Catalog id 34, version number 1 and this test app's own package, which matches ROW_34.
        return start(SplashIntents.createIntent(context, 34, "Joystick Panel", 1, context.getPackageName()));
    }

    /**
     * Baseline entry: enabled, not mandatory, no notice, and the same version number 1 that
     * start() passes, so each test changes only the fields its case needs. Read state is looked up
     * by packageName together with noticeId 7.
     */
    private static AppViewModel app() {
        AppViewModel app = new AppViewModel();
        app.name = "Joystick Panel";
        app.version = "1.1";
        app.versionNumber = 1;
        app.packageName = "example.joystick";
        app.inStore = false;
        app.mandatory = false;
        app.enabled = true;
        app.enableMessage = "";
        app.noticeExists = false;
        app.noticeId = 7;
        app.noticeMessage = "Hay novedades";
        app.updateMessage = "Actualiza";
        return app;
    }

    /**
     * Finishing together with a result code is how the splash reports its outcome to its caller.
     */
    private static void assertResult(Activity activity, int resultCode) {
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
    }

    @Test
    public void loadsTheAppsRowFromTheSheetAndFinishesWhenNothingIsToShow() throws Exception {
        // ROW_33 comes first. Finishing with 2334 therefore shows that the row is picked by app_id
        // 34 and not by position.
        rows = "[" + ROW_33 + "," + ROW_34 + "]";
        final SplashMetaActivity splash = start();
        assertEquals("Joystick Panel", splash.nameView.getText().toString());
        assertNotNull(splash.iconView.getDrawable());

        // The sheet answer arrives asynchronously, so the test polls until the activity finishes.
        waitUntil(splash::isFinishing);
        assertResult(splash, 2334);
        assertEquals("/YOUR_SPREADSHEET_ID/MetaApp", sheet.takeRequest().getPath());
        // The chosen row is also kept in CurrentApp, where the other screens read the share URL.
        assertEquals(Integer.valueOf(34), CurrentApp.getCurrent().appId);
        assertEquals("https://share.example/34", CurrentApp.getCurrentShareUrl());
    }

    @Test
    public void customLayoutShowsAndTheCheckRuns() throws Exception {
        rows = "[" + ROW_34 + "]";
        // These two extras replace the splash layout with the given layout resource. The root of
        // the subscription error layout is a single TextView, which the check below reads.
        Intent intent = SplashIntents.createIntent(context, 34, "Joystick Panel", 1, context.getPackageName())
                .putExtra("SplashMetaActivity.KEY_EXTRA_LAYOUT_CUSTOM", true)
                .putExtra("SplashMetaActivity.KEY_EXTRA_LAYOUT_CUSTOM_ID", R.layout.activity_error_subscription);
        final SplashMetaActivity splash = start(intent);
        View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.subs_dialog_error), ((TextView) content).getText().toString());

        waitUntil(splash::isFinishing);
        assertResult(splash, 2334);
    }

    @Test
    public void disableNoticeShowsOnlyWhenTheFilterListsThisVersion() {
        AppViewModel app = app();
        // The filter lists 3 and 1, and the running version 1 is in it, so the disable notice
        // shows even though enabled is true.
        app.enableMessage = "{\"versionNumbers\":[3,1],\"msgEnable\":\"Fuera de servicio\"}";
        SplashMetaActivity splash = start();
        splash.onUpdateLoaded(app);
        Dialog dialog = dialog();
        assertEquals("No disponible", text(dialog, R.id.title_text));
        assertEquals("Fuera de servicio", text(dialog, R.id.content_text));
        // The notice waits for the user. The activity finishes, with 2332, only once the confirm
        // button is pressed.
        assertFalse(splash.isFinishing());
        click(dialog, R.id.confirm_button);
        assertResult(splash, 2332);

        AppViewModel other = app();
        // Version 1 is not in [2], so no dialog is shown and the activity finishes at once with
        // 2334.
        other.enableMessage = "{\"versionNumbers\":[2],\"msgEnable\":\"Fuera de servicio\"}";
        SplashMetaActivity second = start();
        second.onUpdateLoaded(other);
        assertResult(second, 2334);
    }

    @Test
    public void updatePromptWhenNewerAndMandatoryOrTheNoticeWasRead() {
        AppViewModel mandatory = app();
        // Version 2 is newer than the running 1 and the update is mandatory. The update prompt
        // then takes precedence over the notice and offers no cancel button.
        mandatory.versionNumber = 2;
        mandatory.mandatory = true;
        mandatory.noticeExists = true;
        SplashMetaActivity splash = start();
        splash.onUpdateLoaded(mandatory);
        assertEquals(context.getString(R.string.meta_splash_alert_update_title), text(dialog(), R.id.title_text));
        assertEquals(View.GONE, dialog().findViewById(R.id.cancel_button).getVisibility());

        AppViewModel optional = app();
        optional.versionNumber = 2;
        optional.noticeExists = true;
        // An optional update with an unread notice shows the notice first.
        start().onUpdateLoaded(optional);
        assertEquals("Noticia", text(dialog(), R.id.title_text));

        // The previous activity marked the notice read, so a fresh start goes on to the update
        // prompt. Its cancel button reads Continuar and finishes with 2334.
        SplashMetaActivity again = start();
        again.onUpdateLoaded(optional);
        Dialog update = dialog();
        assertEquals(context.getString(R.string.meta_splash_alert_update_title), text(update, R.id.title_text));
        assertEquals("Continuar", text(update, R.id.cancel_button));
        click(update, R.id.cancel_button);
        assertResult(again, 2334);

        // With noticeId -1 the notice still shows on a second start, so that id is never
        // remembered as read.
        optional.noticeId = -1;
        start().onUpdateLoaded(optional);
        start().onUpdateLoaded(optional);
        assertEquals("Noticia", text(dialog(), R.id.title_text));
    }

    @Test
    public void noticeMarksItselfReadAndOkGives2333() {
        AppViewModel app = app();
        app.noticeExists = true;
        SplashMetaActivity splash = start();
        // Read state is looked up by package and notice id.
        assertFalse(splash.isNoticeRead(app.packageName, app.noticeId));
        splash.onUpdateLoaded(app);
        Dialog dialog = dialog();
        assertEquals("Noticia", text(dialog, R.id.title_text));
        assertEquals("Hay novedades", text(dialog, R.id.content_text));
        // The notice is marked read as soon as it is shown, before the user presses OK.
        assertTrue(splash.isNoticeRead(app.packageName, app.noticeId));
        click(dialog, R.id.confirm_button);
        assertResult(splash, 2333);
    }

    /** Robolectric's DownloadManager has no media type column; the device's answers the APK type. */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            return "application/vnd.android.package-archive";
        }
    }

    @Test
    @Config(shadows = DeviceDownloadManager.class)
    public void updateButtonDownloadsTheApkOnceStorageIsAllowedThenOpensTheInstaller() {
        // A mandatory update with both URLs set. Only downloadUrlV6 is expected to be fetched.
        AppViewModel app = app();
        app.versionNumber = 2;
        app.mandatory = true;
        app.downloadUrl = sheet.url("/apps/joystick-old.apk").toString();
        app.downloadUrlV6 = sheet.url("/apps/joystick.apk").toString();
        SplashMetaActivity splash = start();
        splash.onUpdateLoaded(app);
        click(dialog(), R.id.confirm_button);

        // Pressing update first asks for storage permission and enqueues nothing until that
        // permission is granted.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(splash.PERMISSION_REQUEST_CODE, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        DownloadManager manager = context.getSystemService(DownloadManager.class);
        assertEquals(0, shadowOf(manager).getRequestCount());
        // Denied with "don't ask again": no new request.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object means the denial led to no second prompt.
        assertSame(request, shadowOf(splash).getLastRequestedPermission());

        // Granting the permission in the shadow and in the callback result leads to exactly one
        // enqueued download, taken from downloadUrlV6 and not from downloadUrl.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(app.downloadUrlV6, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());

        shadowOf(splash).clearNextStartedActivities();
        // A completion broadcast for id 1 does not match the enqueued download 0, so it is
        // ignored: nothing starts and the splash stays open.
        complete(0, DownloadManager.STATUS_SUCCESSFUL, 1);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The matching id with a successful status opens the installer on the saved Joystick
        // Panel.apk, with the type the shadow above reports, and finishes the splash.
        complete(0, DownloadManager.STATUS_SUCCESSFUL, 0);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getDataString().endsWith("/Joystick Panel.apk"));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(splash.isFinishing());

        // The permission is already granted by now, so performUpdate enqueues at once as request
        // 1. A failed status for that request starts nothing, but the splash still finishes.
        SplashMetaActivity failed = start();
        failed.performUpdate(app);
        complete(1, DownloadManager.STATUS_FAILED, 1);
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertTrue(failed.isFinishing());
    }

    /**
     * Sets the status of the shadow's request at the given index, broadcasts completion for
     * broadcastId, then idles the main looper so the activity's receiver runs. Index and id are
     * separate parameters so that a mismatched id can be sent.
     */
    private void complete(long request, int status, long broadcastId) {
        DownloadManager manager = context.getSystemService(DownloadManager.class);
        shadowOf(shadowOf(manager).getRequest(request)).setStatus(status);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, broadcastId));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void updateOpensTheStoreOrAWebPage() {
        SplashMetaActivity splash = start();
        AppViewModel app = app();
        app.inStore = true;
        splash.performUpdate(app);
        // An in-store app opens the store page for its package.
        assertEquals("market://details?id=example.joystick", shadowOf(splash).getNextStartedActivity().getDataString());

        app.inStore = false;
        // For an app not in the store, this downloadUrlV6 page is opened as a view intent and no
        // storage permission is asked for.
        app.downloadUrlV6 = "https://www.examplesoft.example/joystick";
        splash.performUpdate(app);
        assertEquals(app.downloadUrlV6, shadowOf(splash).getNextStartedActivity().getDataString());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }
}
