/*
 * Callbacks for the destroy, pause and resume stages of a lifecycle.
 */
package unnamed;

public interface LifecycleHandler
{
    void onDestroy();
    
    void onPause();
    
    void onResume();
}
