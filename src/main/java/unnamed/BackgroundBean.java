package unnamed;

import org.json.JSONObject;

/**
 * A background package of the store, unzipped into StoragePaths.getBgPath(packageKey).
 */
public class BackgroundBean extends RemoteResource {
    public BackgroundBean() {
        super(null);
    }

    public BackgroundBean(JSONObject json) {
        super(json);
    }
}
