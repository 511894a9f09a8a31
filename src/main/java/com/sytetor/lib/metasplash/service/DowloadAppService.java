/*
 * A background service that downloads an APK named in the intent extras, shows its progress in an
 * ongoing notification and, on success, opens the system installer for the file. onHandleIntent
 * builds the notification and then passes the URL to DownloadApkTask, with this service as the
 * DownloadCallback. The callbacks reuse the same builder, manager and notification id, so
 * startDownload must run before any of them.
 */
package com.sytetor.lib.metasplash.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.sytetor.lib.metasplash.update.DownloadApkTask;
import com.sytetor.lib.metasplash.update.callback.DownloadCallback;

import java.io.File;

public class DowloadAppService extends IntentService implements DownloadCallback {
    Notification notification;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * All notifications share this one id, so each update replaces the previous one instead of
     * stacking.
     */
    public int notificationId = 100;

    public DowloadAppService() {
        super("DowloadAppService");
    }
    public DowloadAppService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(final Intent workIntent) {
        this.startDownload(workIntent);
    }

    private void startDownload(final Intent intent) {
        final String appName = intent.getStringExtra("DowloadAppService.APP_NAME");
        final String appFileUrl = intent.getStringExtra("DowloadAppService.APP_FILE_URL");
        // A missing version extra falls back to 0, and that 0 then appears in the title.
        final Integer appVersionNumber = intent.getIntExtra("DowloadAppService.APP_VERSION_NUMBER", 0);

        this.notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        this.notificationBuilder = new NotificationCompat.Builder(this);
        this.notificationBuilder.setContentTitle(appName + " " + appVersionNumber)
                .setContentText("Descarga en progreso...")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true);
        this.notification = this.notificationBuilder.setProgress(100, 0, false).build();
        this.notificationManager.notify(this.notificationId, this.notification);
        // The file's base name is the app name plus the version, the same text used in the
        // notification title.
        new DownloadApkTask(appName+" "+appVersionNumber,this).execute(appFileUrl);
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Progress is measured out of 100, which matches the percent values DownloadApkTask
        // publishes.
        this.notificationBuilder.setProgress(100, progress, false);
        this.notificationManager.notify(this.notificationId, notificationBuilder.build());
    }

    @Override
    public void onDownloadComplete(File apkFile) {
        // Removes the progress notification before asking the user to install.
        this.notificationManager.cancel(this.notificationId);
        this.showInstallPrompt(apkFile);
    }

    private void showInstallPrompt(final File apkFile) {
        // DownloadApkTask reports completion only with a non-null file, so this guard matters only
        // for other callers; it just logs and returns.
        if (apkFile == null) {
            Log.i("FILE_NULL", "DowloadAppService launch install" + apkFile);
            return;
        }
        Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        // This flag is needed because the activity is started from a service, which has no task of
        // its own.
        promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(promptInstall);
    }

    @Override
    public void onDownloadError() {
        // A progress of 0 out of 0 in determinate mode hides the bar while the notification stays
        // up with the error text.
        this.notificationBuilder.setContentText("Ocurrió un error").setProgress(0, 0, false);
        this.notificationManager.notify(this.notificationId, notificationBuilder.build());
    }

}
