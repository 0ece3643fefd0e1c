package unnamed;

import android.net.Uri;

/** A content or file Uri to be loaded by Glide as a stream (see StreamUriLoaderFactory). */
public class UriModel {
    public final Uri uri;

    public UriModel(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UriModel && uri.equals(((UriModel) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
