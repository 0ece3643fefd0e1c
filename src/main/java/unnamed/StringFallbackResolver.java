/*
 * Prefers the remote string, falling back to local only when remote is null.
 */
package unnamed;

public final class StringFallbackResolver extends FallbackBase {
  
  @Override
  public final String resolve(String remote, String local) {
    return remote != null ? remote : local;
  }
}
