/*
 * A background HTTP GET that streams a file into the device's Download folder under a given base
 * name. It publishes progress in whole percents, then reports either the finished file or an error
 * to a DownloadCallback.
 */
package com.sytetor.lib.metasplash.update;

import android.os.AsyncTask;
import android.util.Log;

import com.sytetor.lib.metasplash.update.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkTask extends AsyncTask<String, Integer, File> {
    private DownloadCallback callback;
    private String fileName;

    /**
     * fileName is a base name; .apk is added when the file is written.
     */
    public DownloadApkTask(String fileName, DownloadCallback callback) {
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(String... aurl) {
        File result = null;
        try {
            // Only the first URL argument is used.
            URL url = new URL(aurl[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.connect();
            Log.i("HTTP_", "DownloadFileAsyncTask.doInBackground:" + urlConnection.getResponseCode());
            File SDCardRoot = new File("/mnt/sdcard/Download/");
            SDCardRoot.mkdirs();
            // Any existing file with this name is deleted first, so the download starts from an
            // empty file.
            File file = new File(SDCardRoot, this.fileName+".apk");
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fileOutput = new FileOutputStream(file);
            InputStream inputStream = urlConnection.getInputStream();
            // The content length is -1 when the server sends none; progress is then skipped below,
            // but the file is still written.
            int totalSize = urlConnection.getContentLength();
            int downloadedSize = 0;
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            int lastPercent = 0;
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                downloadedSize += bufferLength;
                fileOutput.write(buffer, 0, bufferLength);
                if (totalSize <= 0) continue;
                // The multiplication uses long so large sizes cannot overflow before the division;
                // for example, 512000 of 1024000 bytes gives 50.
                final int percent = (int) ((downloadedSize * 100L) / totalSize);
                if (percent % 1 != 0) continue;
                // Progress is published only when the percent changes, so reads that stay within
                // the same percent do not publish again.
                if (percent == lastPercent) continue;
                this.publishProgress(percent);
                lastPercent = percent;
            }
            fileOutput.close();
            inputStream.close();
            // The returned file points to the same path that was written; an exception before this
            // line leaves the result null.
            result = new File("/mnt/sdcard/Download/" + this.fileName + ".apk");
        } catch (final Exception e) {
            e.printStackTrace();
            Log.e("UpdateAPP", "Update error! " + e.getMessage());
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    protected void updateProgress(Integer... values) {
        Integer progress = values[0];
        Log.i("PROGRESS", "OnProgressUpdate:"+progress);
        this.callback.onDownloadProgress(progress);
    }

    @Override
    protected void onPostExecute(File file) {
        this.onDownloadComplete(file);
    }

    /**
     * A null file means the download failed and triggers onDownloadError.
     */
    protected void onDownloadComplete(File file) {
        super.onPostExecute(file);
        if ( file == null) this.callback.onDownloadError();
        else this.callback.onDownloadComplete(file);
    }

}
