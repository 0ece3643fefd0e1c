/*
 * Binder stub that decodes two incoming transactions and forwards them to the callback of the
 * StreamingResponseReceiver this object must be. Code 1 carries a file descriptor, delivered as an
 * input stream. Code 2 carries a response whose code and message are passed on.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public abstract class NonagonStreamingResponseStub extends ParcelableBinder implements NonagonStreamingResponseListener {
    public NonagonStreamingResponseStub() {
        super("com.google.android.gms.ads.internal.request.INonagonStreamingResponseListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        if (code == 1) {
            // AutoCloseInputStream closes the descriptor when the stream is closed, so closing it
            // is left to whoever holds the stream.
            Parcelable.Creator creator = ParcelFileDescriptor.CREATOR;
            ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) ParcelUtils.readParcelable(parcel, creator);
            ParcelUtils.checkNoData(parcel);
            ((StreamingResponseReceiver) this).receiver.callback.onStream(new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor));
        } else if (code != 2) {
            // Unknown codes return false without touching the reply. Handled codes write a
            // no-exception marker and return true.
            return false;
        } else {
            NonagonResponse nonagonResponse = (NonagonResponse) ParcelUtils.readParcelable(parcel, NonagonResponse.CREATOR);
            ParcelUtils.checkNoData(parcel);
            ((StreamingResponseReceiver) this).receiver.callback.onResponse(new StreamingResponse(nonagonResponse.code, nonagonResponse.message));
        }
        reply.writeNoException();
        return true;
    }
}
