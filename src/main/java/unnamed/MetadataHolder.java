/*
 * Mutable record of a label, an expiry time, a count and a header map.
 */
package unnamed;

import java.util.Map;

public final class MetadataHolder {
    public String label;
    public long expiresAt;
    public int count;
    public Map headers;
}
