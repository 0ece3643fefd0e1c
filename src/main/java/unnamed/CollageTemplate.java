/*
 * Describes a collage layout parsed from JSON: a size, a name, several flags and a list of tiles,
 * each with colon-separated vertex points. fromJson fills the fields. buildPaths and
 * buildMaskedPaths then turn each tile's vertices into points scaled so that the layout width maps
 * to 100. buildMaskedPaths also appends a marker point to each tile and records mask drawable ids
 * in LayoutCatalog.photoCountMap.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollageTemplate {

    /**
     * One cell of the layout: vertex text such as {0,0}:{50,0}:{50,50}, plus an optional mask
     * drawable name.
     */
    public static class Tile {
        public String maskName;
        public String vertices;
    }

    public String layoutName;

    public String layoutSize;

    public boolean enableDrag;

    public boolean irregular;

    public boolean abnormal;

    public boolean newLayout;

    public boolean blankKeyFlag;

    public List<Tile> tiles;

    /**
     * Missing keys fall back to an empty string or false. A missing tiles array gives an empty
     * list, never null.
     */
    public static CollageTemplate fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        CollageTemplate template = new CollageTemplate();
        template.layoutSize = jSONObject.optString("size");
        template.layoutName = jSONObject.optString("name");
        // The value is read and then discarded; no field keeps it.
        jSONObject.optBoolean("enableRound");
        template.enableDrag = jSONObject.optBoolean("enableDrag");
        template.irregular = jSONObject.optBoolean("isIrregular");
        template.blankKeyFlag = jSONObject.optBoolean("");
        template.abnormal = jSONObject.optBoolean("isAbnormity");
        template.newLayout = jSONObject.optBoolean("isNewLayout");
        ArrayList<Tile> vector = new ArrayList<>();
        JSONArray optJSONArray = jSONObject.optJSONArray("tiles");
        for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {
            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
            Tile gridStyleTile = new Tile();
            gridStyleTile.vertices = optJSONObject.optString("vertices");
            gridStyleTile.maskName = optJSONObject.optString("maskName");
            vector.add(gridStyleTile);
        }
        template.tiles = vector;
        return template;
    }

    public PointF[][] buildPaths() {
        // The scale comes from the first number of layoutSize: "{200,300}" gives 100/200 = 0.5, so
        // vertex {100,40} becomes (50,20). A width of 0 gives an infinite factor, and a
        // non-numeric size throws NumberFormatException.
        float parseFloat = 100.0f / Float.parseFloat(this.layoutSize.replace("{", "").replace("}", "").trim().split(",")[0].trim());
        PointF[][] pointFArr = new PointF[this.tiles.size()][];
        for (int i = 0; i < this.tiles.size(); i++) {
            // Each colon-separated entry becomes one point, kept in the order listed.
            String[] vertices = this.tiles.get(i).vertices.split(":");
            PointF[] pointFArr2 = new PointF[vertices.length];
            for (int i2 = 0; i2 < vertices.length; i2++) {
                String replace = vertices[i2].replace("{", "").replace("}", "").trim();
                PointF pointF = new PointF();
                pointF.x = Float.parseFloat(replace.split(",")[0].trim()) * parseFloat;
                pointF.y = Float.parseFloat(replace.split(",")[1].trim()) * parseFloat;
                pointFArr2[i2] = pointF;
            }
            pointFArr[i] = pointFArr2;
        }
        return pointFArr;
    }

    public PointF[][] buildMaskedPaths(Context context) {
        float parseFloat = 100.0f / Float.parseFloat(this.layoutSize.replace("{", "").replace("}", "").trim().split(",")[0].trim());
        PointF[][] pointFArr = new PointF[this.tiles.size()][];
        for (int i = 0; i < this.tiles.size(); i++) {
            Tile tile = this.tiles.get(i);
            String[] vertices = tile.vertices.split(":");
            // one extra slot after the vertices carries the mask id
            PointF[] pointFArr2 = new PointF[vertices.length + 1];
            for (int i2 = 0; i2 < vertices.length; i2++) {
                String replace = vertices[i2].replace("{", "").replace("}", "").trim();
                PointF pointF = new PointF();
                pointF.x = Float.parseFloat(replace.split(",")[0].trim()) * parseFloat;
                pointF.y = Float.parseFloat(replace.split(",")[1].trim()) * parseFloat;
                pointFArr2[i2] = pointF;
            }
            // Finds any non-digit in the layout name. If one is found, every non-digit is
            // stripped; a name made only of digits, or an empty name, gives the prefix "0".
            Matcher matcher = Pattern.compile("[^0-9]").matcher(this.layoutName);
            // mask id: digits of the layout name followed by the 1-based tile index
            String valueOf = SharedHelper.newBuilder(matcher.find() ? matcher.replaceAll("").trim() : "0").append(i + 1).toString();
            if (TextUtils.isEmpty(tile.maskName)) {
                // A tile with no mask name gets the extra point (-1, 0).
                pointFArr2[vertices.length] = new PointF(-1.0f, 0.0f);
            } else {
                String resourceName = context.getPackageName() + ":drawable/" + tile.maskName;
                // For layout name grid12 and the third tile, the id text is "12" followed by "3",
                // giving 123. A digit string too long for an int throws NumberFormatException.
                int maskId = Integer.parseInt(valueOf);
                // Looks up the drawable named package:drawable/maskName in this context's
                // resources.
                int drawableId = DensityUtils.getResourceId(context, resourceName);
                pointFArr2[vertices.length] = new PointF(-1.0f, (float) maskId);
                // Maps the generated mask id to the drawable id in a shared static map; a repeated
                // id replaces the earlier entry.
                LayoutCatalog.photoCountMap.put(maskId, drawableId);
            }
            pointFArr[i] = pointFArr2;
        }
        return pointFArr;
    }
}
