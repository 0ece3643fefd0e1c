package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/** JSON helpers of the cloud settings. */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The strings of a JSON array such as ["SM-G930F","Pixel 3"]; throws on malformed input. */
    public static Set<String> toSet(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        HashSet<String> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.getString(i));
        }
        return set;
    }
}
