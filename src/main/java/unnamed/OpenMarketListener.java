/*
 * Closes the rate dialog, then asks the system to view the dialog's market url from the dialog's
 * context.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** The rate dialog's button: opens the dialog's market url and closes the dialog. */
public final class OpenMarketListener implements DialogInterface.OnClickListener {
    public final RateDialog dialog;

    public OpenMarketListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.marketUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can open the url, the dialog stays closed and only the stack trace
        // is printed.
        try {
            dialog.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
