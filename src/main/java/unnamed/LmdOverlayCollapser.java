/*
 * On a web message, sends code 2 over the last-mile connection with a fresh session and target,
 * then reports onLMDOverlayCollapse. When the manager is not connected or has no connection, it
 * only logs a warning.
 */
package unnamed;

import java.util.Map;

public final class LmdOverlayCollapser implements WebMessageListener {

  @Override
  public final void onMessage(Object source, Map map) {
    VideoScreen videoScreen = (VideoScreen) source;
    LastMileManager lmm = AppGlobals.current.lastMileManager;
    if (lmm.connected) {
      LastMileConnection connection = lmm.connection;
      if (connection != null) {
        LastMileSession s = lmm.createSession();
        LastMileTarget t = lmm.target;
        ((LastMileTransport) connection.transport).send(s, t, 2);
        lmm.reportEvent("onLMDOverlayCollapse");
        return;
      }
    }
    Logs.warn("LastMileDelivery not connected");
  }
}
