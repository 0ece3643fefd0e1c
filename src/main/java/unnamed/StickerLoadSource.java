package unnamed;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Background half of CloudStickerPanel.loadStickerData: restores the panel's package from the
 * saved state ("mStoreStickerBean") when it has none, then lists the stickers of that package
 * when it is downloaded. An empty list means the package still has to be downloaded or unlocked.
 */
public class StickerLoadSource implements Callable<List<StickerItem>> {
    public final CloudStickerPanel panel;
    public final Bundle savedInstanceState;
    public final int kind;

    public StickerLoadSource(CloudStickerPanel panel, Bundle savedInstanceState, int kind) {
        this.panel = panel;
        this.savedInstanceState = savedInstanceState;
        this.kind = kind;
    }

    @Override
    public List<StickerItem> call() throws Exception {
        if (panel.sticker == null && savedInstanceState != null) {
            String json = savedInstanceState.getString("mStoreStickerBean");
            if (json != null) {
                panel.sticker = new StickerGroupItem(new JSONObject(json));
            }
        }
        List<StickerItem> list = new ArrayList<>();
        StickerGroupItem group = panel.sticker;
        if (group == null || !CloudStoreManager.isDownloaded(group)) {
            return list;
        }
        File[] files = new File(StoragePaths.getStickerPath(group.packageKey)).listFiles();
        if (files == null) {
            return list;
        }
        // Names give the order, so the panel shows the pack as it was packed.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".jpg"))) {
                StickerItem item = new StickerItem();
                item.name = file.getName();
                item.uri = Uri.fromFile(file);
                list.add(item);
            }
        }
        return list;
    }
}
