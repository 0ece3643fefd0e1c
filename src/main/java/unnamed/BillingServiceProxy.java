/*
 * Each method writes its arguments into a data parcel from obtainData in a fixed order, sends it
 * through transact with its own transaction code, and reads either one int or one Bundle from the
 * reply before recycling it. The write order is the layout the receiving side reads, so no field
 * may be moved or dropped on this side alone. Each Bundle argument is preceded by the int 1, the
 * usual marker that a non-null Parcelable follows, and is written by calling writeToParcel on it,
 * so a null Bundle throws a NullPointerException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy that marshals billing service calls over a binder.
 */
public final class BillingServiceProxy extends BinderProxyBase implements BillingService {
    public BillingServiceProxy(IBinder binder) {
        super(binder);
    }

    /**
     * Transaction 9: the leading int slot holds the constant 6, followed by the package, sku type
     * and type strings and then the marked extras bundle.
     */
    @Override
    public final Bundle listHistory(int apiVersion, String packageName, String skuType, String type, Bundle extras) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(6);
        parcel.writeString(packageName);
        parcel.writeString(skuType);
        parcel.writeString(type);
        parcel.writeInt(1);
        extras.writeToParcel(parcel, 0);
        // parcel1 is the reply parcel; it is recycled only after readTyped has built the result
        // from it.
        Parcel parcel1 = transact(9, parcel);
        Bundle result = (Bundle) ParcelCodec.readTyped(parcel1, Bundle.CREATOR);
        parcel1.recycle();
        return result;
    }

    /**
     * Transaction 902: the leading int is 9, followed by two strings and the marked extras bundle.
     */
    @Override
    public final Bundle queryDetails(int apiVersion, String packageName, String skuType, Bundle extras) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(9);
        parcel.writeString(packageName);
        parcel.writeString(skuType);
        parcel.writeInt(1);
        extras.writeToParcel(parcel, 0);
        Parcel parcel1 = transact(902, parcel);
        Bundle result = (Bundle) ParcelCodec.readTyped(parcel1, Bundle.CREATOR);
        parcel1.recycle();
        return result;
    }

    /**
     * Transaction 901 is the only call here that sends two bundles, and each one gets its own
     * marker, with params written before extraParams.
     */
    @Override
    public final Bundle queryDetailsWithParams(int apiVersion, String packageName, String skuType, Bundle params, Bundle extraParams) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(apiVersion);
        parcel.writeString(packageName);
        parcel.writeString(skuType);
        parcel.writeInt(1);
        params.writeToParcel(parcel, 0);
        parcel.writeInt(1);
        extraParams.writeToParcel(parcel, 0);
        Parcel parcel1 = transact(901, parcel);
        Bundle result = (Bundle) ParcelCodec.readTyped(parcel1, Bundle.CREATOR);
        parcel1.recycle();
        return result;
    }

    /**
     * Transaction 1 sends apiVersion and two strings with no bundle and reads a single int from
     * the reply.
     */
    @Override
    public final int checkSupport(int apiVersion, String packageName, String skuType) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(apiVersion);
        parcel.writeString(packageName);
        parcel.writeString(skuType);
        Parcel parcel1 = transact(1, parcel);
        int result = parcel1.readInt();
        parcel1.recycle();
        return result;
    }

    /**
     * Transaction 5: the constant 3 fills the leading int slot, then two strings, and the reply is
     * a single int.
     */
    @Override
    public final int consumeToken(int apiVersion, String packageName, String skuType) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(3);
        parcel.writeString(packageName);
        parcel.writeString(skuType);
        Parcel parcel1 = transact(5, parcel);
        int result = parcel1.readInt();
        parcel1.recycle();
        return result;
    }

    /**
     * Transaction 10 has the same layout as checkSupport, with a marked extras bundle appended
     * after productId.
     */
    @Override
    public final int checkSupportWithExtras(int apiVersion, String packageName, String productId, Bundle extras) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(apiVersion);
        parcel.writeString(packageName);
        parcel.writeString(productId);
        parcel.writeInt(1);
        extras.writeToParcel(parcel, 0);
        Parcel parcel1 = transact(10, parcel);
        int result = parcel1.readInt();
        parcel1.recycle();
        return result;
    }

    /**
     * Transaction 4: the leading int is 3, followed by three strings and no bundle, and the reply
     * is read as a Bundle.
     */
    @Override
    public final Bundle listOwned(int apiVersion, String packageName, String skuType, String type) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(3);
        parcel.writeString(packageName);
        parcel.writeString(skuType);
        parcel.writeString(type);
        Parcel parcel1 = transact(4, parcel);
        Bundle result = (Bundle) ParcelCodec.readTyped(parcel1, Bundle.CREATOR);
        parcel1.recycle();
        return result;
    }

    /**
     * Transaction 12: the leading int is 9, followed by the package, productId and the marked
     * extras bundle.
     */
    @Override
    public final Bundle consumeTokenWithExtras(int apiVersion, String packageName, String productId, Bundle extras) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(9);
        parcel.writeString(packageName);
        parcel.writeString(productId);
        parcel.writeInt(1);
        extras.writeToParcel(parcel, 0);
        Parcel parcel1 = transact(12, parcel);
        Bundle result = (Bundle) ParcelCodec.readTyped(parcel1, Bundle.CREATOR);
        parcel1.recycle();
        return result;
    }

    /**
     * Transaction 11: the leading int is 9, followed by three strings and then the marked extras
     * bundle.
     */
    @Override
    public final Bundle listOwnedWithExtras(int apiVersion, String packageName, String productId, String purchaseToken, Bundle extras) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(9);
        parcel.writeString(packageName);
        parcel.writeString(productId);
        parcel.writeString(purchaseToken);
        parcel.writeInt(1);
        extras.writeToParcel(parcel, 0);
        Parcel parcel1 = transact(11, parcel);
        Bundle result = (Bundle) ParcelCodec.readTyped(parcel1, Bundle.CREATOR);
        parcel1.recycle();
        return result;
    }

    @Override
    public final Bundle requestPurchaseIntentWithExtras(int apiVersion, String packageName, String productId, String skuType, String developerPayload, Bundle extras) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(apiVersion);
        parcel.writeString(packageName);
        parcel.writeString(productId);
        parcel.writeString(skuType);
        // A null string goes in the fifth slot, so the receiving side always gets null there.
        parcel.writeString(null);
        parcel.writeInt(1);
        extras.writeToParcel(parcel, 0);
        Parcel parcel1 = transact(8, parcel);
        Bundle result = (Bundle) ParcelCodec.readTyped(parcel1, Bundle.CREATOR);
        parcel1.recycle();
        return result;
    }

    /**
     * Transaction 3 writes the same strings as requestPurchaseIntentWithExtras, including the null
     * fifth string, but the leading int is 3 and no bundle follows.
     */
    @Override
    public final Bundle requestPurchaseIntent(int apiVersion, String packageName, String productId, String skuType, String developerPayload) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(3);
        parcel.writeString(packageName);
        parcel.writeString(productId);
        parcel.writeString(skuType);
        parcel.writeString(null);
        Parcel parcel1 = transact(3, parcel);
        Bundle result = (Bundle) ParcelCodec.readTyped(parcel1, Bundle.CREATOR);
        parcel1.recycle();
        return result;
    }
}
