/*
 * Wraps a type code and a message payload that is held either as raw bytes or as a SecureMessage,
 * and writes both into a Parcel as a header-framed object. The payload goes in as field 2, and
 * when only the SecureMessage is held it is turned into bytes at write time.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBytes extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableBytes> CREATOR = new DataBlobCreator();

    public final int typeCode;

    public SecureMessage lazyValue;

    public byte[] rawBytes;

    public ParcelableBytes(int typeCode, byte[] rawBytes) {
        this.typeCode = typeCode;
        lazyValue = null;
        this.rawBytes = rawBytes;
        // The constructor always clears lazyValue, so passing null rawBytes fails this check with
        // the "empty" error.
        checkRepresentation();
    }

    /**
     * 约束：恰好一种延迟的值和原始的序列化字节数组非空。
     */
    public final void checkRepresentation() {
        if (lazyValue == null && rawBytes != null) {
            return;
        } else if (lazyValue != null && rawBytes == null) {
            return;
        } else if (lazyValue != null && rawBytes != null) {
            throw new IllegalStateException("Invalid internal representation - full");
        } else if (lazyValue == null && rawBytes == null) {
            throw new IllegalStateException("Invalid internal representation - empty");
        } else {
            throw new IllegalStateException("Impossible");
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        int typeCode = this.typeCode;
        // header of field 1, 4 bytes long
        dest.writeInt(262145);
        dest.writeInt(typeCode);
        // The raw bytes are used when present; otherwise the lazy value is serialized on every
        // write, and the bytes are not kept.
        byte[] temp = rawBytes;
        if (temp == null) {
            temp = lazyValue.toByteArray();
        }
        ParcelWriter.writeByteArray(dest, 2, temp, false);
        // finishObjectHeader needs the start offset returned by beginObjectHeader, so the two
        // calls must bracket all the fields.
        ParcelWriter.finishObjectHeader(dest, start);
    }

}
