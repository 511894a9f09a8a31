/*
 * Declares the one Retrofit endpoint: a JSON POST to the path servicio/sendMail, resolved against
 * the base URL given to RestClientFactory.createService.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.api;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.model.SubscriptionBody;

public interface ApiService {

    /**
     * Gson serializes the SubscriptionBody argument as the JSON request body. The response is read
     * back as a String.
     */
    @Headers(value = "Content-Type: application/json")
    @POST(value = "servicio/sendMail")
    Call<String> sendMail(@Body SubscriptionBody mailRequest);
}
