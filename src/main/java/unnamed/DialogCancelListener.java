/*
 * Handles a dialog cancel using values fixed at construction. It passes eventName to presenter.b,
 * and when logParams is non-null it hands the activity, params and a map with dialog_action set to
 * dismiss to ud5.j4. The presenter is dereferenced on every call, so it must not be null.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.HashMap;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final jd5 presenter;
    public final String eventName;
    public final n65 logParams;
    public final Activity activity;
    public final pz5 trackingInfo;
    public final n47 callback;

    public DialogCancelListener(jd5 presenter, String eventName, n65 logParams, Activity activity, pz5 trackingInfo, n47 callback) {
        this.presenter = presenter;
        this.eventName = eventName;
        this.logParams = logParams;
        this.activity = activity;
        this.trackingInfo = trackingInfo;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        jd5 presenter = this.presenter;
        String eventName = this.eventName;
        n65 logParams = this.logParams;
        Activity activity = this.activity;
        pz5 trackingInfo = this.trackingInfo;
        n47 callback = this.callback;
        presenter.b(eventName);
        if (logParams != null) {
            HashMap params = new HashMap();
            params.put("dialog_action", "dismiss");
            ud5.j4(activity, logParams, trackingInfo, presenter, eventName, "dialog_click", params);
        }
        // The callback runs last, after the event has been reported, and only if one was given.
        if (callback != null) {
            callback.a();
        }
    }
}
