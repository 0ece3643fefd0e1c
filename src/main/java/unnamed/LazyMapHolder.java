/*
 * Holds two untyped slots whose meaning depends on the method called, and each method casts first
 * and second to the types it needs. The no-arg constructor makes first a HashMap for cachedMap,
 * which copies it once into an unmodifiable map stored in second. Later changes to first therefore
 * do not show up in the cached map. The two-arg constructor fills both slots for the request, info
 * and mediation paths.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class LazyMapHolder implements InfoProvider, MediationCallback, RequestBuilder {
    public final Object first;
    public Object second;

    public LazyMapHolder() {
        this.first = new HashMap();
    }

    @Override
    public final List buildRequests(int i, RequestParams requestParams, int[] iArr) {
        RequestSource requestSource = (RequestSource) this.first;
        String str = (String) this.second;
        RequestFactory factory = RequestFactories.defaultFactory;
        ItemListBuilder builder = ItemList.builder();
        int index = 0;
        while (true) {
            Objects.requireNonNull(requestParams);
            if (index > 0) {
                return builder.build();
            }
            builder.add(new RequestItem(i, requestParams, index, requestSource, iArr[index], str));
            index++;
        }
    }

    /**
     * synchronized so that concurrent first calls build the snapshot only once.
     */
    public final synchronized Map cachedMap() {
        if (((Map) this.second) == null) {
            this.second = Collections.unmodifiableMap(new HashMap((Map) this.first));
        }
        return (Map) this.second;
    }

    @Override
    public final AdvertisingInfo getInfo() {
        ClientSession clientSession = (ClientSession) this.first;
        InfoProvider infoProvider = (InfoProvider) this.second;
        // Wraps the inner provider's info together with the session's source and its primary and
        // secondary configs.
        return new SessionInfo(clientSession.source, infoProvider.getInfo(), clientSession.primaryConfig, clientSession.secondaryConfig, clientSession, new SessionTask(clientSession, 1));
    }

    @Override
    public final void onMediationFailure(MediationError mediationError) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((ClientInterface) this.first).reportError(mediationError.toParcel());
        } catch (RemoteException e) {
            // A RemoteException from reportError is logged and not rethrown.
            CacheLogger.e("", e);
        }
    }

    public LazyMapHolder(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }
}
