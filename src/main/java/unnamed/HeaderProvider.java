/*
 * Supplies a map of header names to values; DEFAULT is a LazyHeaders built from the headers of a
 * freshly created LazyHeaders.Builder.
 */
package unnamed;

import java.util.Map;

public interface HeaderProvider {

    public static final HeaderProvider DEFAULT = createDefault();

    public static HeaderProvider createDefault() {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        return new LazyHeaders(builder.headers);

    }
    Map<String, String> getHeaders();

}
