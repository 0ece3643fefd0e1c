/*
 * Maps header names to lists of factories and builds the final name-to-value map only when it is
 * first asked for. getHeaders uses double-checked locking on a volatile cache, so the map is built
 * once and later calls return that same unmodifiable map. For each name, the factory outputs are
 * joined with commas, and a name whose joined value is empty is dropped. DefaultHeaders holds a
 * shared map, built once at class load, with a User-Agent taken from the http.agent system
 * property.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LazyHeaders implements HeaderProvider
{
    public final Map<String, List<HeaderFactory>> headers;
    /**
     * Null until the first getHeaders call; volatile, so a thread that sees it non-null also sees
     * the fully built map.
     */
    public volatile Map<String, String> cachedHeaders;
    
    public LazyHeaders(final Map<String, List<HeaderFactory>> headers) {
        super();
        // Collections.unmodifiableMap wraps rather than copies, so later changes to the caller's
        // map show through here but not in a cache already built.
        this.headers = Collections.unmodifiableMap((Map<? extends String, ? extends List<HeaderFactory>>)headers);
    }
    
    @Override
    public Map<String, String> getHeaders() {
        if (this.cachedHeaders == null) {
            synchronized (this) {
                // The second check inside the lock stops a thread that waited on the monitor from
                // rebuilding a map another thread has already stored.
                if (this.cachedHeaders == null) {
                    this.cachedHeaders = Collections.unmodifiableMap((Map<? extends String, ? extends String>)this.buildHeaders());
                }
            }
        }
        return this.cachedHeaders;
    }
    
    public final Map<String, String> buildHeaders() {
        final HashMap hashMap = new HashMap();
        for (final Map.Entry<String, List<HeaderFactory>> entry : this.headers.entrySet()) {
            final List list = entry.getValue();
            final StringBuilder sb = new StringBuilder();
            for (int size = list.size(), i = 0; i < size; ++i) {
                final String header = ((HeaderFactory)list.get(i)).buildHeader();
                // Null or empty values are skipped. A comma follows each kept value except the one
                // at the last index, so a, b gives "a,b", while a, "" gives "a,".
                if (!TextUtils.isEmpty((CharSequence)header)) {
                    sb.append(header);
                    if (i != list.size() - 1) {
                        sb.append(',');
                    }
                }
            }
            final String string = sb.toString();
            // A name whose factories all return empty is left out of the result rather than mapped
            // to an empty string.
            if (!TextUtils.isEmpty((CharSequence)string)) {
                hashMap.put(entry.getKey(), string);
            }
        }
        return (Map<String, String>)hashMap;
    }
    
    @Override
    public boolean equals(final Object o) {
        // Equality and hash use only the factory map and ignore the cache, so two instances with
        // equal factories are equal whether or not either has built its headers.
        return o instanceof LazyHeaders && this.headers.equals(((LazyHeaders)o).headers);
    }
    
    @Override
    public int hashCode() {
        return this.headers.hashCode();
    }
    
    @Override
    public String toString() {
        return "LazyHeaders{headers=" + this.headers + '}';
    }
    
    /**
     * Factory that returns the same fixed string on every call and is compared and hashed by that
     * string.
     */
    public static final class StringHeaderValue implements HeaderFactory
    {
        public final String value;
        
        public StringHeaderValue(final String value) {
            super();
            this.value = value;
        }
        
        @Override
        public String buildHeader() {
            return this.value;
        }
        
        @Override
        public boolean equals(final Object o) {
            return o instanceof StringHeaderValue && this.value.equals(((StringHeaderValue)o).value);
        }
        
        @Override
        public int hashCode() {
            return this.value.hashCode();
        }
        
        @Override
        public String toString() {
            return "StringHeaderFactory{value='" + this.value + '\'' + '}';
        }
    }
    
    public static final class DefaultHeaders
    {
        /**
         * Built once at class load; it holds a single User-Agent entry, or is empty when the
         * property is unset or empty.
         */
        public static final Map<String, List<HeaderFactory>> DEFAULT_HEADERS;
        public Map<String, List<HeaderFactory>> headersSource;
        
        public DefaultHeaders() {
            super();
            // Each new instance points at the one shared unmodifiable default map.
            this.headersSource = DefaultHeaders.DEFAULT_HEADERS;
        }
        
        static {
            String property = System.getProperty("http.agent");
            if (!TextUtils.isEmpty((CharSequence)property)) {
                final int length = property.length();
                final StringBuilder sb = new StringBuilder(property.length());
                // control characters (except tab) and anything outside ASCII become '?'
                for (int i = 0; i < length; ++i) {
                    final char ch = property.charAt(i);
                    char out;
                    // Keeps characters from space through tilde, plus tab, one for one, so
                    // "agent/1 é" becomes "agent/1 ?" and keeps its length.
                    if ((ch > '\u001f' || ch == '\t') && ch < '\u007f') {
                        out = ch;
                    }
                    else {
                        out = '?';
                    }
                    sb.append(out);
                }
                property = sb.toString();
            }
            // A capacity of 2 covers the single entry this map can hold.
            final HashMap hashMap = new HashMap(2);
            // Filtering never shortens a non-empty string, so this check only drops the case where
            // the property was null or empty from the start.
            if (!TextUtils.isEmpty((CharSequence)property)) {
                hashMap.put("User-Agent", Collections.singletonList((Object)new StringHeaderValue(property)));
            }
            DEFAULT_HEADERS = Collections.unmodifiableMap(hashMap);
        }
    }
}
