package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The bottom dialog's dismiss listener. Closing the dialog needs no further work.
 */
public final class ContextDismissListener implements DialogInterface.OnDismissListener {
    public final Context context;

    public ContextDismissListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
