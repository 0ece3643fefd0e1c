/*
 * Ignores its first argument and returns the second one unchanged.
 */
package unnamed;

public final class PassthroughResolver extends FallbackBase {
    @Override
    public final String resolve(String str, String str2) {
        return str2;
    }
}
