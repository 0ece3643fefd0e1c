package unnamed;

import android.content.Context;

/** Work done on the way out of the app: the buffered log is written to its file. */
public final class ExitTaskRunnable implements Runnable {
    public final Context context;
    public final int action;

    public ExitTaskRunnable(Context context, int action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void run() {
        Logger2.log("AppExit", "exit, action " + action);
        Logger2.flush();
    }
}
