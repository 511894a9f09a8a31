/*
 * Gson request body for the subscription call. The SerializedName values set the JSON keys, so
 * immediate is sent as isInmediato.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionBody {
    @SerializedName(value = "isInmediato")
    public boolean immediate;

    @SerializedName(value = "email")
    public String email;

    @SerializedName(value = "name")
    public String  name;
}
