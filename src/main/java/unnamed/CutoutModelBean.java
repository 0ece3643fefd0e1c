package unnamed;

import org.json.JSONObject;

/**
 * A cutout model file downloaded straight into the cutout directory under downName.
 */
public class CutoutModelBean extends RemoteResource {
    public CutoutModelBean(JSONObject json) {
        super(json);
    }
}
