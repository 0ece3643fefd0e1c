package unnamed;

import org.json.JSONObject;

/**
 * A mosaic brush package of the store, unzipped into StoragePaths.getMosaicPath(packageKey).
 */
public class MosaicPreset extends RemoteResource {
    public MosaicPreset(JSONObject json) {
        super(json);
    }
}
