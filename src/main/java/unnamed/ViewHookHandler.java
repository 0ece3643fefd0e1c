/*
 * Interface only: it declares the methods an implementer must supply to resolve a name, title or
 * label from a context, view or activity, to prepare a view, to handle a touch event, and to
 * adjust layout through a deprecated three-argument call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface ViewHookHandler {
    String resolveName(Context context);
    String resolveTitle(Context context, View source, Activity owner);
    String resolveLabel(Context context, String id, View owner);
    String resolveLabelWithActivity(Context context, String id, View owner, Activity activity);
    void prepareView(View view);
    void handleTouch(MotionEvent event);
    @Deprecated
    void adjustLayout(int left, int top, int right);
}
