package unnamed;

import android.view.View;

/**
 * A tap on the tip popup closes it.
 */
public final class PopupClickListener implements View.OnClickListener {
    public static final PopupClickListener INSTANCE = new PopupClickListener();

    @Override
    public void onClick(View view) {
        if (AppUtils.sTipPopup != null && AppUtils.sTipPopup.isShowing()) {
            AppUtils.sTipPopup.dismiss();
        }
    }
}
