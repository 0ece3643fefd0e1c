/*
 * Writes debug lines to logcat only, through a shared instance. Its static argument checks throw
 * on empty or null input and otherwise return the value, so calls can be chained. toJson
 * serialises a string list with a Gson JsonWriter.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

/** Debug log sink plus the small argument checks and JSON helper its callers share. */
public final class Logger3 {
    public static final Logger3 instance = new Logger3();
    public static final Logger3 INSTANCE = instance;

    private Logger3() {
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static String checkNotEmpty(String value) {
        return checkNotEmpty(value, "Given String is empty or null");
    }

    public static String checkNotEmpty(String value, String message) {
        // TextUtils.isEmpty treats null and "" alike, so both raise IllegalArgumentException with
        // the given message.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static String checkKey(String key) {
        return checkNotEmpty(key, "key must not be empty");
    }

    /** Writes the strings as a JSON array. */
    public static String toJson(List<String> values) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginArray();
        for (String value : values) {
            // JsonWriter writes a null element as JSON null, so a list of "a" and null gives
            // ["a",null].
            writer.value(value);
        }
        writer.endArray();
        writer.close();
        return out.toString();
    }
}
