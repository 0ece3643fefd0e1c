/*
 * Captures an owner, key and value, and on apply passes all three to the given object's
 * applyEntry; an argument that is not an EntryTarget fails the cast.
 */
package unnamed;

public final class KeyValueApplier
        implements Supplier2 {
    public final EntryOwner owner;
    public final String key;
    public final String value;

    public KeyValueApplier(EntryOwner owner, String key, String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void apply(Object obj) {
        EntryOwner currentOwner;
        String key;
        String value;
        currentOwner = owner;
        key = this.key;
        value = this.value;
        ((EntryTarget) obj).applyEntry(currentOwner, key, value);
    }

}
