/*
 * Wraps Android Base64 with two flag sets: safe mode uses URL-safe characters with no padding or
 * line breaks, and the other mode uses the standard alphabet with no line breaks.
 */
package unnamed;

import android.util.Base64;

public final class Base64Util {
    public static String encodeBase64(byte[] bytes, boolean safe) {
        return Base64.encodeToString(bytes, safe ? (Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) : (Base64.NO_WRAP));
    }

    public static byte[] decodeBase64(String input, boolean safe) {
        byte[] result = Base64.decode(input, safe ? (Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) : (Base64.NO_WRAP));
        // An empty result is accepted only for empty input; otherwise an IllegalArgumentException
        // naming the input is thrown.
        if (result.length == 0 && !input.isEmpty()) {
            throw new IllegalArgumentException("Unable to decode " + input);
        }
        return result;
    }
}
