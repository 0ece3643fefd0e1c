/*
 * Reacts to the action entry of a message map: pause calls onStart and resume calls cancel on the
 * target, which must be a VideoScreen. Other actions are ignored.
 */
package unnamed;

import java.util.Map;

public final class PlaybackActionHandler implements WebMessageListener {
  @Override
  public final void handleAction(Object obj, Map map) {
    TaskListener2 listener = (VideoScreen) obj;
    final String str = (String) map.get("action");
    if ("pause".equals(str)) {
      listener.onStart();
    } else if ("resume".equals(str)) {
      listener.cancel();
    }
  }
}
