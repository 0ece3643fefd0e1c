/*
 * Network exception raised when unencrypted HTTP traffic is refused; it hands the causing
 * IOException and the request spec to the superclass.
 */
package unnamed;

import java.io.IOException;

public final class CleartextNotPermittedException extends NetworkException
{
    public CleartextNotPermittedException(final IOException ex, final RequestSpec requestSpec) {
        super("Cleartext HTTP traffic not permitted. See https://exoplayer.dev/issues/cleartext-not-permitted", ex, requestSpec, 2007, 1);
    }
}
