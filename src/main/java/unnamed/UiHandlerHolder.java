package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler shared by views and fragments. */
public class UiHandlerHolder {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static final Handler handler = HANDLER;
}
