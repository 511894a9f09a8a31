/*
 * A splash screen that shows the host app's name and icon, fetches that app's remote record in the
 * background, and then decides whether to block the app, offer or force an update, or show a
 * one-time notice before it finishes with a result code. onCreate reads the extras and picks a
 * layout. CheckUpdateTask then calls onUpdateLoaded, which stores the record in CurrentApp and
 * runs three checks in a fixed order, each one skipped if an earlier one already opened a dialog.
 * An update either opens the store or a plain URL, or downloads the APK through DownloadManager
 * and starts the installer when the download finishes.
 */
package com.sytetor.lib.metasplash.ui.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sytetor.lib.metasplash.R;
import com.sytetor.lib.metasplash.model.VersionFilter;
import com.sytetor.lib.metasplash.state.CurrentApp;
import com.sytetor.lib.metasplash.ui.model.AppViewModel;
import com.sytetor.lib.metasplash.update.CheckUpdateTask;
import com.sytetor.lib.metasplash.update.callback.UpdateCallback;

import java.io.File;

public class SplashMetaActivity extends Activity implements UpdateCallback {
    public TextView nameView;
    public ImageView iconView;
    /**
     * The catalog id from the extras, which CheckUpdateTask uses as the record to look up.
     */
    public int catalogId;
    /**
     * The installed version number, compared with the remote versionNumber and with VersionFilter
     * lists.
     */
    public int versionNumber;
    public String packageName;
    /**
     * This request code links onRequestPermissionsResult back to the storage request made in
     * downloadWithPermissionCheck.
     */
    public final int PERMISSION_REQUEST_CODE = 13424;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All extras come from SplashIntents; ints that are absent default to 0, and the package
        // name may be null.
        final boolean useCustomLayout = this.getIntent().getBooleanExtra("SplashMetaActivity.KEY_EXTRA_LAYOUT_CUSTOM", false);
        this.catalogId = this.getIntent().getIntExtra("SplashMetaActivity.KEY_EXTRA_APP_CATALOG_ID", 0);
        this.versionNumber = this.getIntent().getIntExtra("SplashMetaActivity.KEY_EXTRA_APP_VERSION_NUMBER", 0);
        this.packageName = this.getIntent().getStringExtra("SplashMetaActivity.KEY_EXTRA_APP_PACKAGE");

        if(useCustomLayout) {
            setupCustomLayout();
        } else {
            setupDefaultLayout();
        }
    }

    private void setupCustomLayout() {
        // The caller can supply its own layout id, and the default layout is used otherwise; views
        // are not bound on this path, so the layout does not need name_app or ic_app.
        final int layoutId = this.getIntent().getIntExtra(
                "SplashMetaActivity.KEY_EXTRA_LAYOUT_CUSTOM_ID",
                R.layout.activity_meta_splash);
        this.setContentView(layoutId);
        this.startUpdateCheck();
    }

    private void startUpdateCheck() {
        CheckUpdateTask task = new CheckUpdateTask(this.catalogId, this);
        task.execute();
    }

    private void setupDefaultLayout() {
        this.setContentView(R.layout.activity_meta_splash);
        // bindViews must run before showAppInfo, which writes into the views it binds.
        this.bindViews();
        this.showAppInfo();
        this.startUpdateCheck();
    }

    private void bindViews() {
        this.nameView = (TextView) this.findViewById(R.id.name_app);
        this.iconView = (ImageView) this.findViewById(R.id.ic_app);
    }

    private void showAppInfo() {
        final String appName = this.getIntent().getStringExtra("SplashMetaActivity.KEY_EXTRA_APP_NAME");
        try {
            // Loads the icon of the package named in the extras; if that package is not installed,
            // the catch block uses a bundled drawable instead.
            final PackageInfo infoApp = this.getPackageManager().getPackageInfo(packageName, 0);
            this.iconView.setImageDrawable(infoApp.applicationInfo.loadIcon(this.getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            this.iconView.setImageResource(R.drawable.ic_pineapplelab);
        }
        this.nameView.setText(appName);
    }

    @Override
    public void onUpdateLoaded(AppViewModel app) {
        // The record is stored before any dialog runs, because onRequestPermissionsResult later
        // reads it back from CurrentApp.
        CurrentApp.setCurrent(app);
        this.handleAppInfo(app);
    }

    /**
     * Each check is told whether an earlier one showed a dialog, and if so it also returns true,
     * so at most one dialog appears: the disabled notice first, then the update, then the notice.
     * If none appears, the activity finishes at once with 2334.
     */
    private void handleAppInfo(AppViewModel app) {
        boolean noticeShowed = this.showDisabledNotice(app);
        boolean updateShowed = this.showUpdateIfNeeded(app, noticeShowed);
        boolean infoShowed = this.showNoticeIfNeeded(app, updateShowed);

        if ( !infoShowed ) {
            this.finishWithResult(2334);
        }
    }

    /**
     * If shown is already true, this returns true without touching the notice. Otherwise it shows
     * the notice dialog only when noticeExists is set, records the notice as read and returns
     * true.
     */
    private boolean showNoticeIfNeeded(final AppViewModel app, boolean shown) {
        boolean showed = true;
        if(!shown){
            showed = false;
            if(app.noticeExists) {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Noticia")
                        .setContentText(app.noticeMessage)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Confirming the notice ends the splash with 2333.
                                finishWithResult(2333);
                            }
                        });
                dialog.setCancelable(false);
                dialog.show();
                // The notice is marked as read as soon as it is displayed, not when the user
                // confirms it; isNoticeRead relies on this mark later.
                this.saveNoticeRead(app.packageName, app.noticeId);
                showed = true;
            }
        }
        return showed;
    }

    private boolean showUpdateIfNeeded(final AppViewModel app, boolean shown) {
        boolean showed = true;
        if(!shown) {
            showed = false;
            // An update is offered only when the installed version from the extras is lower than
            // the remote one; for example, 12 against 13 qualifies, but 13 against 13 does not.
            boolean isUpdate = this.versionNumber < app.versionNumber;
            boolean needUpdate = false;
            if (isUpdate) {
                if (app.mandatory) {
                    needUpdate = true;
                } else {
                    // For an optional update that has a notice, the dialog is held back until that
                    // notice id has been seen once. A noticeId of -1 never triggers it; any other
                    // id triggers it only after saveNoticeRead has stored it. So on the first
                    // launch the notice shows, and on a later launch the update dialog shows
                    // instead.
                    if (app.noticeExists) {
                        if (app.noticeId == -1) {
                            needUpdate = false;
                        } else {
                            needUpdate = this.isNoticeRead(app.packageName, app.noticeId);
                        }
                    } else {
                        needUpdate = true;
                    }
                }

                if (needUpdate) {
                    this.showUpdateDialog(app);
                    showed = true;
                }
            }
        }
        return showed;
    }

    /**
     * Confirming always calls performUpdate. A cancel button that finishes with 2334 is added only
     * for non-mandatory updates, and the dialog cannot be dismissed any other way.
     */
    private void showUpdateDialog(final AppViewModel app) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.meta_splash_alert_update_title))
                .setContentText(app.updateMessage)
                .setConfirmText(getString(R.string.meta_splash_alert_update_button_confirm))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    // The record reaches the listener through withAppViewModel, which returns this
                    // so the call can be chained inline.
                    public AppViewModel appViewModel;
                    public SweetAlertDialog.OnSweetClickListener withAppViewModel(AppViewModel appViewModel) {
                        this.appViewModel = appViewModel;
                        return this;
                    }

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        performUpdate(appViewModel);
                    }
                }.withAppViewModel(app));

        dialog.setCancelable(false);

        if ( !app.mandatory ) {
            dialog.setCancelText("Continuar");
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    finishWithResult(2334);
                }
            });
        }

        dialog.show();
    }

    /**
     * A non-empty enableMessage is parsed as VersionFilter JSON. If the installed version is
     * listed, the app is marked disabled and the filter's message replaces the JSON; if it is not
     * listed, the method returns false without checking enabled. When enableMessage is empty, the
     * final test also fails, so the dialog in practice appears only for a listed version whose
     * filter message is non-empty.
     */
    private boolean showDisabledNotice(final AppViewModel app) {
        //validate if need disable for version
        if ( !TextUtils.isEmpty(app.enableMessage) ) {
            Gson gson = new Gson();
            VersionFilter filter = gson.fromJson(app.enableMessage, VersionFilter.class);
            if ( filter.containsVersion(this.versionNumber) ) {
                app.enabled = false;
                app.enableMessage = filter.message;
            } else {
                return false;
            }
        }

        boolean showed = false;
        if(!app.enabled && !TextUtils.isEmpty(app.enableMessage)) {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No disponible")
                    .setContentText(app.enableMessage)
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // Confirming ends the splash with 2332.
                            finishWithResult(2332);
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();
            showed = true;
        }

        return showed;
    }

    /**
     * Read marks are kept in a preferences file named after the app package, with one key per
     * notice id; the stored value only has to be non-empty.
     */
    private void saveNoticeRead(final String packageName, final int noticeId) {
        final SharedPreferences sharedPref = this.getSharedPreferences(packageName + ".PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("NOTICE_ID_"+noticeId, "xxx");
        editor.apply();
    }

    /**
     * Returns true only if saveNoticeRead stored this id for the same package; an id that was
     * never stored yields the empty default and so returns false.
     */
    public boolean isNoticeRead(final String packageName, final int noticeId) {
        final SharedPreferences sharedPref = this.getSharedPreferences(packageName + ".PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
        final String value = sharedPref.getString("NOTICE_ID_"+noticeId, "");
        return !TextUtils.isEmpty(value);
    }

    /**
     * The result intent is empty, so callers learn the outcome from the code alone.
     */
    public void finishWithResult(int resultCode) {
        final Intent returnIntent = new Intent();
        this.setResult(resultCode,returnIntent);
        this.finish();
    }

    /**
     * Apps in the store open their store listing. Otherwise the URL for the running Android
     * version is used: a link that does not end in .apk opens as a web page, and an .apk link is
     * downloaded, with a storage permission check first on Android 6.0 and later.
     */
    public void performUpdate(final AppViewModel app) {
        if (app.inStore) {
            final String appPackageName = app.packageName;
            Log.i("PACK", getClass().getSimpleName()+".returnResultUpdate.appPackageName:" + appPackageName);
            try {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                // Falls back to the store's web listing when no app handles the market scheme.
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!app.downloadUrlV6.endsWith(".apk")){
                this.openUrl(app.downloadUrlV6);
            } else {
                this.downloadWithPermissionCheck(app);
            }
        } else {
            if(!app.downloadUrl.endsWith(".apk")){
                this.openUrl(app.downloadUrl);
            } else {
                this.downloadApk(app);
            }
        }
    }

    private void openUrl(final String url) {
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void downloadWithPermissionCheck(AppViewModel app) {
        // If permission is denied, the user sees a long centered toast explaining how to grant
        // storage access, and then the runtime request is made; the download continues in
        // onRequestPermissionsResult.
        final int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            final String appVersion = app.version;
            final String appName = app.name;
            final Context context = this;

            final Toast toast = Toast.makeText(context,
                    "You need to allow write storage to save the new version " + appVersion + " of aplication " + appName + " , " +
                            "also You can also go to settings > apps > select app " + appName + " > Permissions > Allow all",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            toast.show();

            android.support.v4.app.ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        } else {
            this.downloadApk(app);
        }
    }

    /**
     * Only PERMISSION_REQUEST_CODE is handled. If permission is granted, the record kept in
     * CurrentApp is downloaded. If it is denied but the system still allows a rationale, the same
     * check runs again; otherwise nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.downloadApk(CurrentApp.getCurrent());
                } else if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    this.downloadWithPermissionCheck(CurrentApp.getCurrent());
                }
                return;
            }
        }
    }

    /**
     * Shows a long toast, then queues the APK with the system DownloadManager and registers a
     * receiver that starts the installer and finishes the activity when that download completes.
     */
    private void downloadApk(AppViewModel app) {
        final Toast toast = Toast.makeText(SplashMetaActivity.this,
                "Dowloading new version " +
                        ", please wait...",
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        toast.show();
        toast.show();
        toast.show();

        // The APK goes into the public Downloads folder, named after the app with .apk added; any
        // older file with that name is removed first.
        final String PATH = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/";
        String appFileName = app.name+".apk";
        final String fileName = PATH + appFileName;
        final Uri path = Uri.parse("file://" + fileName);
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }

        // Uses the same version split as performUpdate, so the URL downloaded here is the one that
        // was checked for .apk.
        String appFileURL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? app.downloadUrlV6 : app.downloadUrl;
        final DownloadManager.Request request = new
                DownloadManager.Request(Uri.parse(appFileURL));
        request.setDescription("Dowloading...");
        request.setTitle(app.name);
        request.setDestinationUri(path);
        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The receiver below matches against this id, because the completion broadcast is sent for
        // every download.
        long downloadId = manager.enqueue(request);

        // set BroadcastReceiver to install app when .apk is downloaded
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            // These fields are filled through withArgs so the anonymous receiver knows which
            // download and which file it handles.
            long downloadId;
            Uri fileUri;

            public BroadcastReceiver withArgs(long downloadId, Uri fileUri) {
                this.downloadId = downloadId;
                this.fileUri = fileUri;
                return this;
            }

            @Override
            public void onReceive(Context ctxt, Intent intent) {
                // Ignores the completion of any other download.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DownloadManager manager = (DownloadManager) ctxt.getSystemService(Context.DOWNLOAD_SERVICE);
                // The installer gets the local file URI and the MIME type that DownloadManager
                // reports, and it is started only when the download has a result file.
                install.setDataAndType(this.fileUri,
                        manager.getMimeTypeForDownloadedFile(downloadId));
                if (manager.getUriForDownloadedFile(downloadId) != null) {
                    SplashMetaActivity.this.startActivity(install);
                }
                // The receiver unregisters itself and closes the splash whether or not the
                // installer was started.
                unregisterReceiver(this);
                finish();
            }
        }.withArgs(downloadId, path);

        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Load failures are ignored, so the splash stays open and no result is set.
     */
    @Override
    public void onUpdateError() {}
}
