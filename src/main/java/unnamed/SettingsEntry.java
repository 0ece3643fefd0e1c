/*
 * Immutable EntryBase that pairs a string key with a DataRepository value and a StorageSource, all
 * fixed at construction.
 */
package unnamed;

public final class SettingsEntry extends EntryBase {
    public final String key;
    public final DataRepository value;
    public final StorageSource options;

    public SettingsEntry(final String key, final DataRepository value, final StorageSource options) {
        this.key = key;
        this.value = value;
        this.options = options;
    }
}
