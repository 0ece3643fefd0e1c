/*
 * Binder interface for starting and fetching a session, setting its handler, listener, sink,
 * adapter, observer and other collaborators, registering keyed callbacks, unregistering a callback
 * and adding result callbacks.
 */
package unnamed;

import android.os.IInterface;

public interface SessionManager extends IInterface
{
     void startSession(SessionSpec spec, SessionOptions options);

     Session getSession();

     void setHandler(SessionHandler handler);

     void setOptions(SessionSettings settings);

     void setRequest(SessionRequest request);

     void setListener(SessionListener listener);

     void setSink(SessionSink sink);

     void setAdapter(SessionAdapter adapter);

     void setConfig(SessionConfig config);

     void registerCallback(String key, KeyedCallback callback, KeyedCallbackListener listener);

     void unregisterCallback(RemovableCallback callback);

     void setObserver(SessionObserver observer);

     void addResultCallback(ResultCallback4 callback);
}
