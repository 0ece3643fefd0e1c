/*
 * Extends TimedItem with a public, mutable Uri for subclasses.
 */
package unnamed;

import android.net.Uri;

public abstract class BaseUriHolder extends TimedItem {
    public Uri uri;
}
