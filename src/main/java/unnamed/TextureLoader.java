package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Texture source of the SK filters. Without GL there are no texture ids: load answers the path
 * of the texture picture when it exists (null otherwise); the picture is not decoded.
 */
public class TextureLoader {
    public String load(Context context, String path) {
        return path != null && new File(path).exists() ? path : null;
    }
}
