/*
 * Builder seeded with the shared default instance of HeldMessage.
 */
package unnamed;

public final class DefaultInstanceHolder extends ProtoBuilder
    implements SelectionMarker {
  public DefaultInstanceHolder() {
    super(HeldMessage.getDefaultInstance());
  }
}
