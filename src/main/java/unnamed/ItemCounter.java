/*
 * Contract exposing an item's status, priority and version as integers.
 */
package unnamed;

public interface ItemCounter {

	public int getStatus();

	public int getPriority();

	public int getVersion();

}
