/*
 * Click handler for a bottom-sheet button: it runs an optional action and then closes the sheet,
 * so one tap does the action and dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final ActionCallback callback;
    public final BottomSheetDialog dialog;

    public BottomSheetClickListener(ActionCallback callback, BottomSheetDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ActionCallback callback = this.callback;
        BottomSheetDialog dialog = this.dialog;
        // Throws if the dialog is null, and this check comes before the callback runs.
        Intrinsics.checkNotNullParameter(dialog, "$bottomSheetDialog");
        if (callback != null) {
            callback.run();
        }
        // Dismiss runs after the callback, and also when the callback is null, so the sheet always
        // closes on click.
        dialog.dismiss();
    }
}
