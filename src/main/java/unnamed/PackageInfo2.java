/*
 * Builds a layout package description from a JSON object. It fills the shared catalog fields,
 * lowercases the package id and derives a short key from it, and parses the tile list into
 * ItemState objects that carry each tile's path, vertices and margins. A tile can point to a
 * shared path entry by key instead of holding its own path. A JSONException while reading size or
 * tiles is printed, and the partly filled package is still returned.
 */
package unnamed;

import android.text.TextUtils;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageInfo2 extends RemoteResource {

    /**
     * Stays null when the JSON has no "tiles" array, because getJSONArray then throws before this
     * field is set.
     */
    public List<ItemState> tiles;

    /**
     * Passed to every ItemState built in fromJson, where the no-argument constructor leaves it
     * false.
     */
    public boolean keepPathData;

    public boolean isProLayout;

    public boolean isNewLayout;
    public boolean isIrregular;
    public boolean enableRound;
    public boolean enableDrag;
    public boolean isAbnormity;
    public int layoutId;
    public int width;
    public int height;

    public PackageInfo2() {
        super(null);
    }

    /**
     * Builds a package from a layout id without JSON, so tiles and size stay unset.
     */
    public PackageInfo2(int layoutId, boolean keepPathData, boolean isProLayout) {
        super(null);
        this.layoutId = layoutId;
        this.keepPathData = keepPathData;
        this.isProLayout = isProLayout;
    }

    public static PackageInfo2 fromJson(JSONObject json) {
        PackageInfo2 pkg = new PackageInfo2();
        pkg.jsonText = json.toString();
        pkg.startVersion = json.optInt("startVersion");
        pkg.activeType = json.optInt("activeType");
        pkg.order = json.optInt("order");
        pkg.showInTab = json.optBoolean("showInTab");
        pkg.orderInTab = json.optInt("orderInTab");
        pkg.noSuffix = true;
        pkg.iconUrl = RemoteResource.resolveUrl(json.optString("iconURL"));
        pkg.packageId = json.optString("packageID");
        if (pkg.packageId != null) {
            pkg.packageId = pkg.packageId.toLowerCase(Locale.ENGLISH);
            // The key is the text after the last dot, so "com.x.Grid" gives the id "com.x.grid"
            // and the key "grid", and an id with no dot is used whole.
            int nDotIndex = pkg.packageId.lastIndexOf(".");
            pkg.packageKey = nDotIndex < 0 ? pkg.packageId : pkg.packageId.substring(nDotIndex + 1);
        }
        // Packages with activeType 0 set their AdPolicy flag for this key to false.
        if (pkg.activeType == 0) {
            AdPolicy.setPackageFlag(CollageMakerApplication.a(), pkg.packageKey, false);
        }
        // Defaults to 1 when "count" is absent.
        pkg.count = json.optInt("count", 1);
        pkg.packageUrl = RemoteResource.resolveUrl(json.optString("packageURL"));
        pkg.enableDrag = json.optBoolean("enableDrag");
        pkg.isProLayout = json.optBoolean("isProLayout");
        pkg.isNewLayout = json.optBoolean("isNewLayout");
        pkg.isIrregular = json.optBoolean("isIrregular");
        pkg.enableRound = json.optBoolean("enableRound");
        pkg.isAbnormity = json.optBoolean("isAbnormity");

        pkg.layoutId = json.optInt("layoutId");

        try {
            // Size is read only when the array has exactly two entries; otherwise width and height
            // stay 0 and every tile gets 0.
            if (json.optJSONArray("size") != null && json.optJSONArray("size").length() == 2) {
                pkg.width = (int) json.optJSONArray("size").get(0);
                pkg.height = (int) json.optJSONArray("size").get(1);
            }
            if (json.getJSONArray("tiles") != null) {

                List<ItemState> items = new ArrayList<>();

                for (int i = 0; i < json.getJSONArray("tiles").length(); i++) {
                    JSONObject object = (JSONObject) json.getJSONArray("tiles").get(i);
                    // Null entries are skipped, so the list can be shorter than the JSON array.
                    if (object == null) continue;
                    int pw = object.optInt("pathWidth");
                    int ph = object.optInt("pathHeight");
                    String pathData = object.optString("pathData");
                    String pd = object.optString("pd");
                    // tile without inline path data refers to a shared entry in "pathDatas"
                    if (TextUtils.isEmpty(pathData) && !TextUtils.isEmpty(pd)) {
                        // If "pathDatas" or the named entry is missing, the tile keeps its own
                        // pathWidth and pathHeight; for pd "p1" with entry {"pw":100,"ph":80}, pw
                        // becomes 100 and ph becomes 80.
                        JSONObject pathDatas = json.optJSONObject("pathDatas");
                        JSONObject mJSONObject = pathDatas != null ? pathDatas.optJSONObject(pd) : null;
                        if (mJSONObject != null) {
                            pw = mJSONObject.optInt("pw");
                            ph = mJSONObject.optInt("ph");
                            pathData = mJSONObject.optString("pd");
                        }
                    }
                    float[] margin = null;

                    if (object.optJSONArray("margin") != null) {
                        // There are always four slots, so [5,10] gives {5,10,0,0} and entries past
                        // the fourth are ignored.
                        margin = new float[4];
                        int marginCount = Math.min(margin.length, object.optJSONArray("margin").length());
                        for (int j = 0; j < marginCount; j++) {
                            margin[j] = (float) object.optJSONArray("margin").optDouble(j);
                        }
                    }

                    float[] vertices = null;

                    if (object.optJSONArray("vertices") != null) {
                        // Sized to the JSON array, and null when "vertices" is absent.
                        vertices = new float[object.optJSONArray("vertices").length()];
                        for (int j = 0; j < object.optJSONArray("vertices").length(); j++) {
                            vertices[j] = (float) object.optJSONArray("vertices").optDouble(j);
                        }
                    }

                    ItemState state = new ItemState(vertices, margin, pw, ph, pathData,
                            pkg.keepPathData);
                    // Every tile takes the package-wide size, not a size of its own.
                    state.width = pkg.width;
                    state.height = pkg.height;
                    items.add(state);
                }

                // Set only after the whole loop succeeds, so a failure partway through leaves
                // tiles null.
                pkg.tiles = items;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pkg;
    }

}
