/*
 * Listener with a start notification and a cancel request.
 */
package unnamed;

public interface TaskListener2 {
   void cancel();

   void onStart();
}
