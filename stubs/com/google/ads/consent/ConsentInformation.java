// Stand-in for the Consent SDK's ConsentInformation (com.google.android.ads.consent:consent-library):
// no consent server is reached. An update request answers at once with status UNKNOWN, and the user
// is not taken to be in the EEA, so no consent is required.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** Answers the listener at once: the status is not known (there is no consent server). */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (listener != null) {
            listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
        }
    }

    /** Whether the request location is in the EEA or unknown; here: no, consent is not required. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }
}
