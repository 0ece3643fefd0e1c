/*
 * Declares a lookup from a Uri and a map to an array of MediaExtractor, with VERSION fixed at 0 by
 * defaultVersion.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public interface SourceResolver {
    int VERSION = defaultVersion();

    MediaExtractor[] getSources(final Uri uri, final Map map);

    static int defaultVersion() {
        return 0;
    }


}
