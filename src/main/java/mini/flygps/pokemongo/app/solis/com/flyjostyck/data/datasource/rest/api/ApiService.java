package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.api;

import b.a.a_2;
import b.a.j;
import b.a.m;
import b.c;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.model.SubscriptionBody;

public interface ApiService {

    /**
     * The header marks the request body as JSON, and the reply is typed as a plain String.
     */
    @j(a = "Content-Type: application/json")
    @m(a = "servicio/sendMail")
    c<String> sendMail(@a_2 SubscriptionBody mailRequest);
}
