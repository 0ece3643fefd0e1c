/*
 * Adds one no-argument onReady callback to ActionListener.
 */
package unnamed;

public interface ReadyCallback extends ActionListener {

    void onReady();
}
