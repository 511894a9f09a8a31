/*
 * Retrofit callback that turns every reply into a ResponseListener call. A 200 reply passes its
 * body with SUCCESS. Any other code logs the body to Crashlytics and passes the error body with
 * ERROR. A transport failure becomes a RestExpection with status -1 and is sent to onError. Each
 * of these calls receives the same listener and tag.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.callback;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.constants.ResponseType;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.exception.RestExpection;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.listener.ResponseListener;

public class ResponseCallback<T> implements Callback<T> {

    private ResponseListener listener;
    private Object tag;

    public ResponseCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {

        try {
            if (response.raw().code() == 200) {
                final T data = response.body();
                listener.onSuccess(data, tag, ResponseType.SUCCESS);
                return;
            } else {
                Crashlytics.getInstance().core.log(new Gson().toJson(response.body()));
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
            // A 200 reply fails here only in the listener, which has had its SUCCESS call.
            if (response.raw().code() == 200) return;
        }
        // Non-200 codes, and exceptions while logging them, end here with ResponseType.ERROR and
        // the error body.
        listener.onSuccess(response.errorBody(), tag, ResponseType.ERROR);
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        Crashlytics.logException(t);
        RestExpection re = new RestExpection();
        // Records the wrapped cause when the throwable has one, otherwise the throwable itself.
        re.setCause(t.getCause() != null ? t.getCause() : t);

        if (t instanceof SocketTimeoutException) {
            // A timeout replaces that cause with a new SocketTimeoutException carrying t's
            // message, so for timeouts the cause type is always SocketTimeoutException.
            re.setCause(new SocketTimeoutException(t.getMessage()));
        }

        re.message = t.getMessage() != null ? t.getMessage() : "";

        // Falls back to the cause's message when t's message is null or empty.
        if (re.message.isEmpty() && t.getCause() != null) {
            re.message = t.getCause().getMessage();
        }

        // No HTTP reply exists on this path, so -1 marks a failure with no status code.
        re.statusCode = -1;

        listener.onError(re, tag);
    }
}
