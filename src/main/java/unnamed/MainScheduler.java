package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class MainScheduler {
   public static final kw1 mainScheduler;

   static {
      // Resolved once at class load. A null or throwing holder makes class initialization fail
      // with the propagated error.
      kw1 scheduler;
      try {
         scheduler = MainThreadHolder.SCHEDULER;
         if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
         }
      } catch (Throwable error) {
         throw ExceptionUtils.propagate(error);
      }

      mainScheduler = scheduler;
   }

   public static kw1 mainThread() {
      kw1 scheduler = mainScheduler;
      Objects.requireNonNull(scheduler, "scheduler == null");
      return scheduler;
   }

   public static final class MainThreadHolder {
      /**
       * The handler is bound to the main looper, not the looper of the loading thread.
       */
      public static final kw1 SCHEDULER = new mo0(new Handler(Looper.getMainLooper()));
   }
}
