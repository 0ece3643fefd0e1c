/*
 * Writes a request id into a Bundle under "request_id". It picks the fallback id when the
 * USE_FALLBACK_REQUEST_ID flag is true and the primary id otherwise.
 */
package unnamed;

import android.os.Bundle;

public final class RequestIdWriter implements BundleWriter {
    public final String requestId;
    public final String fallbackRequestId;

    public RequestIdWriter(String requestId, String fallbackRequestId) {
        this.requestId = requestId;
        this.fallbackRequestId = fallbackRequestId;
    }

    @Override
    public final void write(Object o) {
        Bundle bundle = (Bundle) o;
        String rId = ((Boolean)Registries.INSTANCE.flags.getValue(FlagKeys.USE_FALLBACK_REQUEST_ID)).booleanValue() ? fallbackRequestId : requestId;
        bundle.putString("request_id", rId);
    }
}
