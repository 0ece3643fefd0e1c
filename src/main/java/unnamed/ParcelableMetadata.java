/*
 * Immutable parcelable record of eight values, written in declaration order inside a header that
 * beginHeader opens and finishHeader closes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableMetadata extends AbstractSafeParcelable {
    /**
     * The Creator that Android's Parcelable contract uses to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ParcelableMetadata> CREATOR = new ParcelableMetadataCreator();

    public final boolean enabled;
    public final String name;
    public final int level;
    public final byte[] payload;
    public final String[] names;
    public final String[] tags;
    public final boolean verbose;
    public final long timestamp;

    public ParcelableMetadata(boolean enabled, String name, int level, byte[] payload,
                              String[] names, String[] tags, boolean verbose,
                              long timestamp) {
        this.enabled = enabled;
        this.name = name;
        this.level = level;
        // Both arrays are stored by reference, so later changes by the caller show through.
        this.payload = payload;
        this.names = names;
        this.tags = tags;
        this.verbose = verbose;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned position must be handed to finishHeader at the end so the header spans
        // every field written in between.
        int start = ParcelWriter.beginHeader(dest, 20293);

        // Booleans are written as the int 1 or 0, each primitive following a raw header int;
        // strings and arrays go through ParcelWriter with their own ids.
        int enabled = this.enabled ? 0x1 : 0x0;
        dest.writeInt(262145);
        dest.writeInt(enabled);

        ParcelWriter.writeString(dest, 2, name, false);

        int level = this.level;
        dest.writeInt(262147);
        dest.writeInt(level);

        ParcelWriter.writeByteArray(dest, 4, payload, false);
        ParcelWriter.writeStringArray(dest, 5, names, false);
        ParcelWriter.writeStringArray(dest, 6, tags, false);

        int verbose = this.verbose ? 0x1 : 0x0;
        dest.writeInt(262151);
        dest.writeInt(verbose);

        long timestamp = this.timestamp;
        dest.writeInt(524296);
        dest.writeLong(timestamp);

        ParcelWriter.finishHeader(dest, start);
    }
}
