/*
 * Provides a single RxJava scheduler bound to the main looper. It is created in a nested holder
 * class and checked and stored when this class loads.
 */
package unnamed;

import android.os.Looper;

import java.util.Objects;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;

public final class MainScheduler {
   public static final Scheduler mainScheduler;

   static {
      Scheduler scheduler;
      // A null scheduler, or any error while the holder initialises, is rethrown through
      // Exceptions.propagate. Class loading then fails, and mainThread is never reached.
      try {
         scheduler = MainThreadHolder.SCHEDULER;
         if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
         }
      } catch (Throwable error) {
         throw Exceptions.propagate(error);
      }

      mainScheduler = scheduler;
   }

   public static Scheduler mainThread() {
      Scheduler scheduler = mainScheduler;
      Objects.requireNonNull(scheduler, "scheduler == null");
      return scheduler;
   }

   /**
    * The scheduler lives in a nested class, so it is created only when the holder is first used,
    * which here means during MainScheduler's own initialisation.
    */
   public static final class MainThreadHolder {
      /**
       * The scheduler is bound to the main looper, not the looper of the loading thread.
       */
      public static final Scheduler SCHEDULER = AndroidSchedulers.from(Looper.getMainLooper());
   }
}
