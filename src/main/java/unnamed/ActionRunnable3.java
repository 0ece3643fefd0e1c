/*
 * Runs one of two deferred jobs chosen by kind, and the three Object fields mean different things
 * for each kind. For kind 0, it copies the image path list from one Intent into another and then
 * posts an ActivityIntentRunnable to the activity's UI thread. For any other kind, it wraps a
 * MetricPayload in a new MetricMessage and hands it to a Dispatcher2 along with a ThreadPolicy.
 */
package unnamed;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class ActionRunnable3 implements Runnable {
   public final int kind;
   public final Object data;
   public final Object config;
   public final Object callback;

   public ActionRunnable3(Object data, Object config, Object callback, int kind) {
      this.kind = kind;
      this.data = data;
      this.config = config;
      this.callback = callback;
   }

   @Override
   public final void run() {
      switch(kind) {
      case 0:
         Intent source = (Intent)data;
         Intent target = (Intent)config;
         AppCompatActivity activity = (AppCompatActivity)callback;
         // A null source, or one without the path extra, skips the copy, and the target Intent is
         // still handed on as it was.
         if (source != null && source.hasExtra("EXTRA_KEY_LIST_PATHS")) {
            ArrayList paths = source.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
            AppUtils.filterValidImages(paths);
            target.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
            Logger2.log("AppExitUtils", "filePaths=".concat(String.valueOf(paths)));
         }

         activity.runOnUiThread(new ActivityIntentRunnable(activity, target));
         break;
      default:
         Dispatcher2 dispatcher = (Dispatcher2)data;
         MetricPayload payload = (MetricPayload)config;
         ThreadPolicy policy = (ThreadPolicy)callback;
         PerfLogger logger = Dispatcher2.logger;
         // A null dispatcher throws NullPointerException here, before any message is built.
         Objects.requireNonNull(dispatcher);
         MetricMessage.Builder builder = MetricMessage.newBuilder();
         builder.prepareForWrite();
         MetricMessage.setPayload(builder.message, payload);
         dispatcher.dispatch(builder, policy);
      }

   }
}
