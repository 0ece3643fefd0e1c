/*
 * Holds an intent and a result launcher; execute launches the intent with the argument 2, and does
 * nothing when the intent is null.
 */
package unnamed;

import android.content.Intent;

public final class ActivityResultAction extends ActivityAction {
    public final Intent intent;
    public final ResultLauncher callback;

    public ActivityResultAction(Intent intent, ResultLauncher result) {
        this.intent = intent;
        callback = result;
    }

    @Override
    public final void execute() {
        Intent intent = this.intent;
        if (intent != null) {
            this.callback.launch(intent, 2);
        }
    }
}
