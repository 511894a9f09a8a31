/*
 * Int codes passed as responseType to ResponseListener.onSuccess: ERROR for non-200 replies and
 * SUCCESS for 200 replies.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.constants;

public class ResponseType {
    public static int ERROR = 0;
    public static int SUCCESS = 1;
}
