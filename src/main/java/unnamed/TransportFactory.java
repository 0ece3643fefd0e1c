/*
 * Abstract factory that creates transport sessions and channels and exposes a platform and a
 * dispatcher.
 */
package unnamed;

public abstract class TransportFactory {
  public abstract TransportSession createSession(ModuleHolder endpoint, PatReader patchPintedList);

  public abstract TransportPlatform getPlatform();

  public abstract ListenerSetDispatcher getExecutor();

  public abstract TransportChannel createChannel(ModuleHolder moduleHolder, ViewComponents clips);
}
