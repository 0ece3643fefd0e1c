package unnamed;

import java.io.Serializable;

/**
 * One picture of a diversity/sticker package (StickerPackage.items): its image (a local file
 * path, or the remote URL until the file is downloaded) and its display name (may be empty).
 * Serializable because the package is handed to DiversityFragment as a Serializable argument.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
    public String name;

    public ImageItem(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
