/*
 * Runnable that calls execute and sends any Exception it throws to the optional ErrorHandler; with
 * no handler the exception is dropped, and Errors are not caught.
 */
package unnamed;

public abstract class SafeRunnable2 implements Runnable {
   public final ErrorHandler callback;

   public SafeRunnable2() {
      this.callback = null;
   }

   public SafeRunnable2(ErrorHandler callback) {
      this.callback = callback;
   }

   public abstract void execute();

   @Override
   public final void run() {
      try {
         this.execute();
      } catch (Exception e) {
         ErrorHandler callback = this.callback;
         if (callback != null) {
            callback.onError(e);
         }
      }
   }
}
