/*
 * Passes ApplicationContextModule's default instance when i is 1, else AppContextModule's.
 */
package unnamed;

public final class SelectableBase extends ProtoBuilder implements SelectionMarker {

  public SelectableBase(int i) {
    super(i != 1 ? AppContextModule.getDefaultInstance() : ApplicationContextModule.getDefaultInstance());
  }
}
