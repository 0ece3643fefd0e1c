/*
 * Reads sticker group display settings from JSON, on top of the fields the base remote resource
 * reads.
 */
package unnamed;

import org.json.JSONObject;

public class StickerGroupItem extends RemoteResource
{
    public int stickerType;
    public boolean needMultiply;
    public int itemsPerRow;
    public float defaultScale;
    public int defaultIndex;
    
    public StickerGroupItem(final JSONObject jsonObject) {
        super(jsonObject);
        this.defaultIndex = -1;
        this.stickerType = jsonObject.optInt("stickerType");
        // kind is 1 only when stickerType is 2; otherwise it is 0, including when the key is
        // absent and stickerType reads 0.
        this.kind = ((this.stickerType == 2) ? 1 : 0);
        this.needMultiply = jsonObject.optBoolean("needMultiply", false);
        // Defaults are 4 items per row and a scale of 0.35 when the key is absent.
        this.itemsPerRow = jsonObject.optInt("itemPerRow", 4);
        this.defaultScale = (float)jsonObject.optDouble("defaultScale", 0.35);
    }
}
