// Stand-in for com.android.facebook.ads, an outside class whose purpose is unknown (MainActivity
// calls ads.get(activity) on resume and uses no result): a plain no-op.
package com.android.facebook;

import android.app.Activity;

public final class ads {

    private ads() {
    }

    /** Does nothing. */
    public static void get(Activity activity) {
    }
}
