package unnamed;

import android.os.Bundle;

/** The ad unit id of one request and its extras (skip_init, layout_id ...). */
public final class AdRequestParams {
    public final String adUnitId;
    public final Bundle extras = new Bundle();

    public AdRequestParams(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
