/*
 * Converts java.util.Date to and from JSON strings. Reading tries each stored DateFormat in list
 * order and then falls back to ISO-8601 parsing. Writing always uses the first, US-locale format.
 * All use of the formats is synchronized on the adapter because DateFormat instances keep mutable
 * state. FACTORY hands out a new adapter only for the exact raw type Date.
 */
package unnamed;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter extends JsonValueAdapter<Date> {
    public static final JsonValueAdapterFactory FACTORY = new JsonValueAdapterFactory() {
        @Override
        public <T> JsonValueAdapter<T> create(JsonMapper mapper, TypeDescriptor<T> typeToken) {
            // This is an exact class comparison, so subclasses of Date do not match and get null.
            if (typeToken.rawType == Date.class) {
                return (JsonValueAdapter<T>) new DateTypeAdapter();
            }
            return null;
        }
    };
    public final List<DateFormat> formats = new ArrayList();

    public DateTypeAdapter() {
        // Style 2 is DateFormat.MEDIUM for both date and time. It must stay first because write
        // always formats with formats.get(0).
        this.formats.add(DateFormat.getDateTimeInstance(2, 2, Locale.US));
        // The default-locale format is added only when it differs from US, so no duplicate entry
        // is tried twice.
        if (!Locale.getDefault().equals(Locale.US)) {
            this.formats.add(DateFormat.getDateTimeInstance(2, 2));
        }
        if (RuntimeVersion.major >= 9) {
            this.formats.add(new SimpleDateFormat(new StringBuilder().append("MMM d, yyyy").append(" ").append("h:mm:ss a").toString(), Locale.US));
        }
    }

    @Override
    public Date read(JsonTokenReader in) {
        // Peek code 9 is handled as a null token: it is consumed and read as a null Date.
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }
        String str = in.nextString();
        synchronized (this) {
            for (DateFormat dateFormat : this.formats) {
                // The first format that parses wins. A ParseException just moves on to the next
                // format.
                try {
                    return dateFormat.parse(str);
                } catch (ParseException e) {
                }
            }
            try {
                // The ISO fallback runs only after every listed format has failed; its failure is
                // rethrown with the offending string.
                return IsoDateParser.parse(str, new ParsePosition(0));
            } catch (ParseException e2) {
                throw new JsonFormatException(str, e2);
            }
        }
    }

    @Override
    public void write(JsonTokenWriter out, Date date) throws IOException {
        Date date2 = date;
        synchronized (this) {
            if (date2 == null) {
                out.nullValue();
            } else {
                out.value(this.formats.get(0).format(date2));
            }
        }
    }
}
