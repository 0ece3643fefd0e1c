/*
 * Runs a StartupLoader's config, resource and data loading steps in that order on whichever thread
 * runs this task, then signals the owner's handler.
 */
package unnamed;

import android.content.Context;

public class InitTask implements Runnable {
    public final StartupLoader owner;
    public final Context context;

    public InitTask(StartupLoader owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        // An exception in any step is printed and skips the steps after it.
        try {
            StartupLoader.loadConfig(owner, context);
            StartupLoader.loadResources(owner, context);
            StartupLoader.loadData(owner, context);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this is in finally, message 0 is sent whether the loading finished or
            // failed.
            owner.handler.sendEmptyMessage(0);
        }
    }
}
