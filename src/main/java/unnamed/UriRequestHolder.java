/*
 * A static AtomicLong counter is shared by all instances; the constructor stores none of its
 * arguments.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class UriRequestHolder {
    public static final AtomicLong counter = new AtomicLong();

    public UriRequestHolder(RequestConfig config, Uri uri, Map map) {
    }
}
