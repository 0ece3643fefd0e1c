/*
 * Rebuilds a ParcelableRequest from a parcel laid out as tagged fields. The value read first
 * bounds the loop, and each tag picks which of ten local fields the following value fills. Unknown
 * tags go to the default branch, and a field whose tag never appears keeps null or false.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads {@link ParcelableRequest} objects from a parcel.
 */
public final class ParcelPayloadCreator implements Parcelable.Creator<ParcelableRequest> {

    @Override
    public final ParcelableRequest createFromParcel(Parcel parcel) {
        int readInt = wv1.r(parcel);
        String callingPackage = null;
        String launchedFromPackage = null;
        String launchedFromFeature = null;
        String startingPackage = null;
        String referrerName = null;
        String callingFeatureId = null;
        String targetPackage = null;
        Intent intent = null;
        IBinder intentSender = null;
        boolean flag = false;
        // Fields may come in any order; a repeated tag overwrites the value read earlier.
        while (parcel.dataPosition() < readInt) {
            int readInt2 = parcel.readInt();
            // The char cast keeps only the low 16 bits of the tag for the case choice, while the
            // full int goes to the read call; a tag of 0x00040009 would select case 9.
            switch ((char) readInt2) {
                case 2:
                    callingPackage = wv1.e(parcel, readInt2);
                    break;
                case 3:
                    launchedFromPackage = wv1.e(parcel, readInt2);
                    break;
                case 4:
                    launchedFromFeature = wv1.e(parcel, readInt2);
                    break;
                case 5:
                    startingPackage = wv1.e(parcel, readInt2);
                    break;
                case 6:
                    referrerName = wv1.e(parcel, readInt2);
                    break;
                case 7:
                    callingFeatureId = wv1.e(parcel, readInt2);
                    break;
                case 8:
                    targetPackage = wv1.e(parcel, readInt2);
                    break;
                case 9:
                    intent = wv1.d(parcel, readInt2, Intent.CREATOR);
                    break;
                case 10:
                    intentSender = wv1.m(parcel, readInt2);
                    break;
                case 11:
                    flag = wv1.k(parcel, readInt2);
                    break;
                default:
                    wv1.q(parcel, readInt2);
                    break;
            }
        }
        // Called with the same end value once the loop has stopped.
        wv1.j(parcel, readInt);
        return new ParcelableRequest(callingPackage, launchedFromPackage, launchedFromFeature, startingPackage, referrerName, callingFeatureId, targetPackage, intent, intentSender, flag);
    }

    /**
     * Sized by the caller; every slot starts null.
     */
    @Override
    public final ParcelableRequest[] newArray(int size) {
        return new ParcelableRequest[size];
    }
}
