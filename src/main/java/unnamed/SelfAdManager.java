package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own ("self") ads: the list remote config "self_ad_config" names. The config is a
 * JSON array of strings; anything else (or no config, as here without a config server) leaves
 * the list empty.
 */
public final class SelfAdManager {

    public static final List<String> adList = new ArrayList<>();

    private SelfAdManager() {
    }

    public static synchronized void parseConfig(Context context, String config) {
        adList.clear();
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(config);
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    adList.add(item);
                }
            }
        } catch (Exception e) {
            Logger2.error("SelfAdManager", "bad self_ad_config", e);
        }
    }
}
