/*
 * Declares a single no-argument refresh operation.
 */
package unnamed;

public interface Refreshable {
    public void refresh();
}
