/*
 * Value wrapper whose equality and hash come from the wrapped key, so two wrappers of equal keys
 * match as map keys; a null key makes both methods throw.
 */
package unnamed;

public final class KeyWrapper {
    public final Key key;

    static {
        // Runs once, when the class is first initialized.
        new Bootstrap(0).init();
    }

    public KeyWrapper(Key key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyWrapper)) {
            return false;
        }
        return this.key.equals(((KeyWrapper) obj).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
