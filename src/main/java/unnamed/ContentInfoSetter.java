/*
 * Writes a fixed Bundle into a target Bundle under the content_info key, which replaces any entry
 * already stored under that key.
 */
package unnamed;

import android.os.Bundle;

public final class ContentInfoSetter implements BundleWriter {
    public final Bundle contentInfo;

    public ContentInfoSetter(Bundle bundle) {
        this.contentInfo = bundle;
    }

    @Override
    public final void write(Object obj) {
        ((Bundle) obj).putBundle("content_info", this.contentInfo);
    }
}
