/*
 * Holds a value that is either already materialised in cachedValue or still pending as a
 * ValueSource, and turns the source into the value on first demand. getValue and setSource use
 * double-checked locking on this holder over the two volatile fields. Equality prefers comparing
 * sources and falls back to comparing materialised values.
 */
package unnamed;

public class LazyFieldHolder {
    public volatile CachedValue cachedValue;
    public volatile ValueSource source;

    static {
        Defaults defaults = Defaults.INSTANCE;
    }

    public final int size() {
        // Once materialised, the value is read as an ArrayValue and its element count is returned.
        // Otherwise the source reports the size, and a holder with neither has size 0.
        if (cachedValue != null) {
            return ((ArrayValue) cachedValue).elements.length;
        } else if (source != null) {
            return source.size();
        } else {
            return 0;
        }
    }

    public final CachedValue getValue() {
        if (cachedValue != null) {
            return cachedValue;
        }
        synchronized (this) {
            if (cachedValue != null) {
                return cachedValue;
            }
            // With no source, the value settles to CachedValue.EMPTY.
            cachedValue = source == null ? CachedValue.EMPTY : source.toValue();
            return cachedValue;
        }
    }

    /**
     * Only the first non-null source is kept; later calls return without effect. Clearing
     * cachedValue makes the next getValue build the value from this source.
     */
    public final void setSource(ValueSource source2) {
        if (this.source != null) {
            return;
        }
        synchronized (this) {
            if (this.source != null) {
                return;
            }
            try {
                this.source = source2;
                this.cachedValue = null;
            } catch (SourceException e) {
                this.source = source2;
                this.cachedValue = CachedValue.EMPTY;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazyFieldHolder)) {
            return false;
        }
        LazyFieldHolder other = (LazyFieldHolder) obj;
        SourceBase sourceBase = this.source;
        SourceBase otherSource = other.source;
        // Two pending sources are compared directly. In every other case, both sides are
        // materialised with getValue and the values are compared.
        if (sourceBase == null && otherSource == null) {
            return getValue().equals(other.getValue());
        }
        if (sourceBase != null && otherSource != null) {
            return sourceBase.equals(otherSource);
        } else if (sourceBase != null) {
            return getValue().equals(other.getValue());
        } else {
            return getValue().equals(other.getValue());
        }
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
