package unnamed;

import java.util.List;
import java.util.TreeMap;

/**
 * The last MediaStore listing of the gallery, by folder. The gallery reuses it instead of querying
 * again; LayoutActivity clears it when the editor returns, so newly saved photos show up.
 */
public final class ImageFolderCache {
    public static TreeMap<String, List<ImageSource>> folders = new TreeMap<>();

    private ImageFolderCache() {
    }
}
