/*
 * Receiver for REST results. onSuccess gets both normal bodies and error bodies, told apart by a
 * ResponseType code, and onError gets transport failures.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.listener;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.exception.RestExpection;

public interface ResponseListener {

    void onSuccess(Object response, Object tag, int responseType);

    void onError(RestExpection expection, Object tag);

}
