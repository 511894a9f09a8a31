/*
 * Receives the results of DownloadApkTask on the main thread: progress in percent, the written
 * file, or a failure.
 */
package com.sytetor.lib.metasplash.update.callback;

import java.io.File;

public interface DownloadCallback {
    public void onDownloadError();
    public void onDownloadProgress(int progress);
    public void onDownloadComplete(File apkFile);
}
