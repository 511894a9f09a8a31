/*
 * Checked exception that carries an HTTP status code and message in public fields, with its own
 * cause slot.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.exception;

public class RestExpection extends Exception {
    public String message;

    public int statusCode;

    public Throwable cause;

    /**
     * getCause returns this field, not the cause stored by Throwable, so only setCause affects it.
     */
    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
