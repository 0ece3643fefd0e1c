/*
 * Shows a rating prompt whose title and message come from string resources, with an OK button
 * handled by OpenMarketListener. If showing the dialog throws, the message is shown as a toast
 * instead.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import photogridmaker.photocollage.photogrid.R;

public class RateDialog {

    public Context context;

    public String title = "";
    public String message = "";
    public String buttonText = "";
    public String marketUrl = "";

    public RateDialog(Context context) {
        this.context = context;
    }

    public void show() {
        try {
            // The fields are filled here, before the listener is created, and the listener
            // receives this instance.
            marketUrl = "https://market.android.com/details?id=photogridmaker.photocollage.photogrid";

            title = context.getString(R.string.fa);
            message = context.getString(R.string.f_);
            buttonText = "OK";

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(buttonText, new OpenMarketListener(this));
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException ex) {
            try {
                AppUtils.showToast(message, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ex.printStackTrace();
        } catch (Exception ex) {
            try {
                AppUtils.showToast(message, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ex.printStackTrace();
        }
    }
}
