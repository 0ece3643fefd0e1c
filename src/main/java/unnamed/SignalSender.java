/*
 * Starts a service request for a given key. It builds a ProtoSettings3 message carrying the app's
 * package name, an enabled mode, and a nested RequestInfo with the key and type 2. A
 * ServiceConnectionTask is then created for this context and looper, and its client is connected
 * once.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class SignalSender {
   public final Context context;
   public final Looper looper;

   public SignalSender(Context context, Looper looper) {
      this.context = context;
      this.looper = looper;
   }

   public final void startRequest(String key) {
      ProtoBuilder settingsBuilder = ProtoSettings3.newBuilder();
      String packageName = this.context.getPackageName();
      // Every mutation is preceded by this check. If the builder has already built its message,
      // copyOnWrite runs and the flag is cleared before the setter writes to builder.message.
      if (settingsBuilder.built) {
         settingsBuilder.copyOnWrite();
         settingsBuilder.built = false;
      }
      ProtoSettings3.setName((ProtoSettings3)settingsBuilder.message, packageName);
      if (settingsBuilder.built) {
         settingsBuilder.copyOnWrite();
         settingsBuilder.built = false;
      }
      ProtoSettings3.enableMode((ProtoSettings3)settingsBuilder.message);
      ProtoBuilder requestBuilder = RequestInfo.newBuilder();
      if (requestBuilder.built) {
         requestBuilder.copyOnWrite();
         requestBuilder.built = false;
      }
      RequestInfo.setKey((RequestInfo)requestBuilder.message, key);
      if (requestBuilder.built) {
         requestBuilder.copyOnWrite();
         requestBuilder.built = false;
      }
      // The request type is fixed at 2 for every call.
      RequestInfo.setType((RequestInfo)requestBuilder.message, 2);
      if (settingsBuilder.built) {
         settingsBuilder.copyOnWrite();
         settingsBuilder.built = false;
      }
      // The request is built first and then stored in the settings message, which is built last.
      ProtoSettings3.setConfig((ProtoSettings3)settingsBuilder.message, (RequestInfo)requestBuilder.build());
      ProtoSettings3 proto = (ProtoSettings3)settingsBuilder.build();
      Context context = this.context;
      Looper looper = this.looper;
      // A new task is created on each call, so the started flag only guards this task's own
      // connect.
      ServiceConnectionTask task = new ServiceConnectionTask(context, looper, proto);
      synchronized(task.lock) {
         // Under the task's lock, connect runs only if no earlier call on the same task already
         // started it.
         if (!task.started) {
            task.started = true;
            task.client.connect();
         }
      }
   }
}
