/*
 * Shows an AlertDialog that offers a new app version. Its OK button records updateVersion under
 * "update_version" in the promoter preferences and then opens url with an ACTION_VIEW intent. The
 * cancel button only writes an update-later count of 1. When forceUpdate is set,
 * setCancelable(false) also blocks the back key and outside taps, so OK is the only way to close
 * the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Offers a new app version. "Later" starts the update_later_count that makes PromoterHelper skip
 * the next launches; a forced update has no "Later" and cannot be cancelled.
 */
public final class UpdateDialogHelper {
    public void showUpdateDialog(final Activity activity, final String url, String title, String info,
                                 final int updateVersion, boolean forceUpdate) {
        // A dialog needs a live window, so a missing or finishing activity returns with nothing
        // shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(info)
                .setCancelable(!forceUpdate)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The version is stored before the link is tried, so it is kept even when
                        // url is empty or nothing can open it.
                        PromoterPrefs.getPrefs(activity).edit().putInt("update_version", updateVersion).apply();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // If no app handles the URI, the exception is only printed, and
                                // the dialog closes as usual.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        if (!forceUpdate) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PromoterPrefs.setUpdateLaterCount(activity, 1);
                }
            });
        }
        builder.show();
    }
}
