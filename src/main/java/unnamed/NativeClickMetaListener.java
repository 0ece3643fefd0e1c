/*
 * Replies to a web message by sending nativeClickMetaReady on the given VideoScreen with its click
 * metadata.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public final class NativeClickMetaListener
        implements WebMessageListener {
    @Override
    public void onEvent(Object adsCallBack, Map map) {
        VideoScreen adsCallBackLocal;
        ClickMetaSource result;
        JSONObject nativeClickMeta;
        adsCallBackLocal = (VideoScreen) adsCallBack;
        result = adsCallBackLocal.getClickMetaSource();
        // Without a source or metadata the event still goes out, carrying an empty JSON object.
        if (result != null && (nativeClickMeta = result.getClickMeta()) != null) {
            adsCallBackLocal.sendEvent("nativeClickMetaReady", nativeClickMeta);
            return;
        }
            adsCallBackLocal.sendEvent("nativeClickMetaReady", new JSONObject());
    }
}
