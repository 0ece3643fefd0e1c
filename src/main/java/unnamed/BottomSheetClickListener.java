package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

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
        w5 dialog = this.dialog;
        v7.m(dialog, "$bottomSheetDialog");
        if (callback != null) {
            callback.onAction();
        }
        dialog.dismiss();
    }
}
