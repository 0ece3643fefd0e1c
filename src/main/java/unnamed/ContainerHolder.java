/*
 * Holds a single Store, created together with the holder.
 */
package unnamed;

public final class ContainerHolder {
   public final Store store = new Store();
}
