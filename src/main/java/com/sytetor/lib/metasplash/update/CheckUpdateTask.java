/*
 * A background task that fetches one app record by catalog id through AppApi, converts it to an
 * AppViewModel, and reports the outcome to an UpdateCallback on the main thread.
 */
package com.sytetor.lib.metasplash.update;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.sytetor.lib.metasplash.api.AppApi;
import com.sytetor.lib.metasplash.model.AppInfo;
import com.sytetor.lib.metasplash.mapper.AppMapper;
import com.sytetor.lib.metasplash.ui.model.AppViewModel;
import com.sytetor.lib.metasplash.update.callback.UpdateCallback;

public class CheckUpdateTask extends AsyncTask<Void, Void, AppViewModel> {
    public int catalogId;

    public UpdateCallback callback;
    public CheckUpdateTask(int catalogId, UpdateCallback callback) {
        this.callback = callback;
        this.catalogId = catalogId;
    }

    @Override
    protected AppViewModel doInBackground(final Void... params) {
        return this.loadAppInfo(params);
    }

    /**
     * Any exception is caught and logged, which leaves the result null; this includes a lookup
     * that finds no row, since AppMapper then reads fields from a null AppInfo.
     */
    protected AppViewModel loadAppInfo(final Void... params) {
        AppViewModel result = null;
        try {
            AppApi api = new AppApi("YOUR_SPREADSHEET_ID");
            AppInfo response = api.findByAppId(catalogId);
            Log.i("JSON", getClass().getSimpleName() + ".doBack:" + new Gson().toJson(response));
            result = AppMapper.toViewModel(response);
        } catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(final AppViewModel app) {
        this.deliverResult(app);
    }

    /**
     * A null result means the lookup failed and goes to onUpdateError; any other value goes to
     * onUpdateLoaded.
     */
    protected void deliverResult(final AppViewModel app) {
        super.onPostExecute(app);
        if ( app == null) this.callback.onUpdateError();
        else this.callback.onUpdateLoaded(app);
    }
}
