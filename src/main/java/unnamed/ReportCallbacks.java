/*
 * Groups small unrelated callbacks: a no-op action, a consumer that only casts its input, a JSON
 * reader delegating to ReportTransform.parse and a cursor reader returning one long. It also
 * offers string builders and a name table for codes 1 to 5; the three shared instances behave
 * identically.
 */
package unnamed;

import android.database.Cursor;
import android.util.JsonReader;

import java.io.IOException;

public final class ReportCallbacks implements Action, ReportTransform.JsonParser, Consumer2, LocalStore.CursorFunction
{
    public static final ReportCallbacks INSTANCE_A = new ReportCallbacks();
    public static final ReportCallbacks INSTANCE_B = new ReportCallbacks();
    public static final ReportCallbacks INSTANCE_C = new ReportCallbacks();

    /**
     * Appends in argument order; StringBuilder writes a null string as the text null.
     */
    public static StringBuilder concatStrings(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static StringBuilder buildMessage(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }

    @Override
    public void run()
    {
    }

    @Override
    public void consume(Object value) {
        Boolean flag = (Boolean) value;
    }

    @Override
    public Object readJson(JsonReader reader)
            throws IOException {
        return ReportTransform.parse(reader);
    }

    @Override
    public Object readLong(Object value) {
        Cursor cursor = (Cursor) value;
        // Reads column 0 of the next row; with no row left it returns 0, which looks the same as a
        // stored 0.
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
    }

    public static int[] values() {
        return IntEnums.values(6);
    }

    /**
     * Example: 3 gives LAYOUT, and any value outside 1 to 5 reaches throw null, raising
     * NullPointerException.
     */
    public static String nameOf(int value) {
        if (value == 1) {
            return "HOME";
        }
        if (value == 2) {
            return "OPEN";
        }
        if (value == 3) {
            return "LAYOUT";
        }
        if (value == 4) {
            return "NEXT";
        }
        if (value != 5) {
            throw null;
        }
        return "SAVE";
    }

}
