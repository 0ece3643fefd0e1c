package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers picked recently, newest first (at most MAX_SIZE). The URIs are saved as a JSON list
 * under the "RecentSticker" preference when the sticker tool closes; recentStickers is rebuilt
 * from recentUris by the sticker fragment.
 */
public final class RecentStickerCache {
    public static final int MAX_SIZE = 20;
    public static final List<Uri> recentUris = new ArrayList<>();
    public static final List<StickerItem> recentStickers = new ArrayList<>();
    /** Thumbnail loader of the recent page; null while no page uses one. */
    public static ThumbnailLoader thumbnailLoader;

    private RecentStickerCache() {
    }

    public static void add(Uri uri) {
        recentUris.remove(uri);
        recentUris.add(0, uri);
        while (recentUris.size() > MAX_SIZE) {
            recentUris.remove(recentUris.size() - 1);
        }
    }

    public static void clear() {
        recentUris.clear();
        recentStickers.clear();
        thumbnailLoader = null;
    }
}
