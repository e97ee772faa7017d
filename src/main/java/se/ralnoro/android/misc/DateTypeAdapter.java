/*
 * Gson adapter that writes dates as "yyyy-MM-dd" strings and reads them back, falling back to a US
 * medium date-time format when the plain pattern does not parse. JSON null maps to a null Date in
 * both directions.
 */
package se.ralnoro.android.misc;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTypeAdapter extends TypeAdapter {

    private final String datePattern = "yyyy-MM-dd";
    private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.US);

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // Any value that is not a Date throws ClassCastException here.
        writeDate(out, (Date) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return readDate(in);
    }

    public void writeDate(JsonWriter out, Date date) throws IOException {
        if(date == null) {
            out.nullValue();
            return;
        }
        out.value(dateFormat.format(date));
    }

    public Date readDate(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String json = in.nextString();
        try {
            // parse(String) reads from the start and ignores trailing text, so a string that
            // begins with a date in this pattern succeeds here.
            return dateFormat.parse(json);
        } catch (ParseException e) {
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
            try {
                return dateFormat.parse(json);
            } catch (ParseException pe) {
                // Reached only when both formats fail; the raw string becomes the exception
                // message.
                throw new JsonSyntaxException(json, pe);
            }
        }

    }
}
