package unnamed;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentUpdateListener implements ConsentInfoUpdateListener {
    public final Context appContext;

    public ConsentUpdateListener(Context context) {
        appContext = context;
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        Tracker.getInstance().log(appContext, "Consent:" + errorDescription);
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // Logged as "Consent:" + status name + "#" + whether the user is in the EEA (or unknown),
        // e.g. "Consent:PERSONALIZED#true".
        String msg = "Consent:" + consentStatus.name() + "#" + ConsentInformation.getInstance(appContext).isRequestLocationInEeaOrUnknown();
        Tracker.getInstance().log(appContext, msg);

        // Stores 0 when in the EEA (or unknown) and 1 otherwise under "eea_status". The flag is
        // read again here, and apply() writes asynchronously.
        RemoteConfigUtils.getPreferences(appContext).edit().putInt("eea_status",
                ConsentInformation.getInstance(appContext).isRequestLocationInEeaOrUnknown() ? 0 : 1).apply();
    }
}
