/*
 * Robolectric tests for the APK download service. Each test serves the file from a MockWebServer,
 * starts the service with the app name, file URL and version number, then watches notification 100
 * and the activities the app starts. A successful run shows an ongoing progress notification,
 * saves the body as an APK, starts the package installer and removes the notification. A failed
 * run rewrites the notification text and starts nothing. Background work is awaited with
 * waitUntil, which idles the main looper between checks.
 */
package com.sytetor.lib.metasplash.service;

import static mini.flygps.pokemongo.app.solis.com.flyjostyck.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DowloadAppServiceTest {
    @Rule
    public MockWebServer files = new MockWebServer();
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    private void startDownload() {
        Intent intent = new Intent(context, DowloadAppService.class)
                .putExtra("DowloadAppService.APP_NAME", "Joystick Panel")
                .putExtra("DowloadAppService.APP_FILE_URL", files.url("/apps/joystick.apk").toString())
                .putExtra("DowloadAppService.APP_VERSION_NUMBER", 2);
        // The extras keys are the literal strings the service reads. handleIntent can return while
        // the download is still running, so the later checks poll.
        Robolectric.buildIntentService(DowloadAppService.class, intent).create().handleIntent();
    }

    private Notification notification() {
        return shadowOf(notifications).getNotification(100);
    }

    @Test
    public void showsProgressWhileSavingTheApkThenPromptsTheInstall() throws Exception {
        // Slowed so that the notification is read while the download still runs.
        files.enqueue(new MockResponse().setBody(new Buffer().write(new byte[5000]))
                .throttleBody(1000, 100, TimeUnit.MILLISECONDS));
        // At 1000 bytes per 100 ms, the 5000-byte body takes about half a second, which leaves the
        // ongoing notification in place for the three checks below.
        startDownload();
        assertEquals("Joystick Panel 2", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Descarga en progreso...", notification().extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        waitUntil(() -> shadowOf(context).peekNextStartedActivity() != null);
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file is named from the same name and version pair plus .apk, and it must hold
        // all 5000 bytes.
        File apk = new File(install.getData().getPath());
        assertEquals("Joystick Panel 2.apk", apk.getName());
        assertEquals(5000, apk.length());
        assertNull(notification());
    }

    @Test
    public void failedDownloadSaysSoInTheNotification() throws Exception {
        files.enqueue(new MockResponse().setResponseCode(404));
        startDownload();
        // A 404 ends the download as an error. The text is read through String.valueOf because
        // EXTRA_TEXT can hold any CharSequence.
        waitUntil(() -> "Ocurrió un error".equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertNull(shadowOf(context).peekNextStartedActivity());
    }
}
