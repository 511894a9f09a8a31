package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.callback;

import b.e;
import b.s;
import b.t;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.constants.ResponseType;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.exception.RestExpection;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.listener.ResponseListener;

/**
 * Both outcomes of a request reach the listener through onSuccess, tagged with ResponseType.
 * onError is used only for the Throwable path.
 */
public class ResponseCallback<T> implements e<T> {

    private ResponseListener listener;
    private Object tag;

    public ResponseCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(s<T> response, t retrofit) {

        try {
            // Only code 200 counts as success; any other code is logged and then reported as
            // ERROR.
            if (response.a().code() == 200) {
                final T data = response.b();
                listener.onSuccess(data, tag, ResponseType.SUCCESS);
                return;
            } else {
                Crashlytics.getInstance().core.log(new Gson().toJson(response.b()));
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }
        // Non-200 codes and exceptions while handling the response both end here with
        // ResponseType.ERROR.
        listener.onSuccess(response.a().body(), tag, ResponseType.ERROR);
    }

    @Override
    public void a(Throwable t) {
        t.printStackTrace();
        Crashlytics.logException(t);
        RestExpection re = new RestExpection();
        re.setCause(t.getCause());

        if (t instanceof SocketTimeoutException) {
            // A timeout is rewrapped so callers can detect it by checking the cause's type.
            re.setCause(new SocketTimeoutException(t.getMessage()));
        }

        re.message = "" + t.getMessage();

        if (re.message.isEmpty() && t.getCause() != null) {
            re.message = t.getCause().getMessage();
        }

        // -1 marks a failure with no status code at all.
        re.statusCode = -1;

        listener.onError(re, tag);
    }
}
