/*
 * Builds a Retrofit ApiService for each instance and sends subscription bodies through it, routing
 * each reply to the listener via ResponseCallback.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.service;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.api.ApiService;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.api.RestClientFactory;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.callback.ResponseCallback;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.listener.ResponseListener;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.model.SubscriptionBody;

public class ApiClient {

    private ApiService api;

    public ResponseListener listener;

    public ApiClient(ResponseListener listener) {
       // The base URL comes from the backend.url system property and falls back to the built-in
       // default when that property is unset.
       api = RestClientFactory.createService(ApiService.class, System.getProperty("backend.url", "https://backend.example"));
       this.listener = listener;
    }


    public void subscribe(SubscriptionBody body) {
        // enqueue runs the call asynchronously. The listener is read at call time, so changing the
        // public field affects later calls only.
        api.sendMail(body).enqueue(new ResponseCallback(listener));
    }


}
