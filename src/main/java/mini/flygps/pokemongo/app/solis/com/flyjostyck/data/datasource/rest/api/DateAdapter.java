/*
 * Gson type adapter that maps java.util.Date to a JSON number and back, so dates travel as epoch
 * milliseconds with no time zone or text format involved.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Writes a Date as its milliseconds since the epoch and reads it back the same way.
 */
public class DateAdapter extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getTime());
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // Checking for a JSON null first means a null field reads back as a null Date instead of
        // making nextLong throw.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new Date(in.nextLong());
    }
}
