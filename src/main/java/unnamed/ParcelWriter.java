/*
 * Reads a bundled asset fully into memory and decodes it as UTF-8; readAssetFile is a second name
 * for the same read.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text files bundled in the assets (layout and art-font lists).
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** The whole asset as UTF-8 text. */
    public static String readAssetText(AssetManager assets, String path) throws IOException {
        // try-with-resources closes the asset stream even when a read throws, and the IOException
        // reaches the caller.
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end, rather than per chunk, keeps a multi-byte character intact
            // when it is split across two 8192-byte reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static String readAssetFile(AssetManager assets, String path) throws IOException {
        return readAssetText(assets, path);
    }
}
