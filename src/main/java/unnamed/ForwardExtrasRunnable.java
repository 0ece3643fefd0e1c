/*
 * Copies the image path list and a name extra from a source intent onto a target intent, then
 * starts the target and finishes the current activity. The copying runs on the caller's thread,
 * while the activity switch is posted to the UI thread, so run may be called off the main thread.
 */
package unnamed;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * @Description: 转发extra的任务
 */
public final class ForwardExtrasRunnable implements Runnable {
    public final Intent sourceIntent;
    public final Intent targetIntent;
    public final AppCompatActivity activity;

    public ForwardExtrasRunnable(Intent sourceIntent, Intent targetIntent, AppCompatActivity activity) {
        this.sourceIntent = sourceIntent;
        this.targetIntent = targetIntent;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With no source intent or no path list, nothing is copied and the target starts with only
        // its own extras.
        if (sourceIntent != null && sourceIntent.hasExtra("EXTRA_KEY_LIST_PATHS")) {
            ArrayList filePaths = sourceIntent.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
            AppUtils.filterValidImages(filePaths);
            targetIntent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
            Logger2.log("AppExitUtils", "filePaths=" + filePaths);
            targetIntent.putExtra("STORE_AUTOSHOW_NAME", sourceIntent.getStringExtra("STORE_AUTOSHOW_NAME"));
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(targetIntent);
                activity.finish();
            }
        });
    }
}
