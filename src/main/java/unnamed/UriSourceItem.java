/*
 * A final SourceItem subtype whose constructor passes its string to SourceItem.
 */
package unnamed;

import android.net.Uri;

public final class UriSourceItem extends SourceItem {
  public UriSourceItem(String paramString, Uri paramUri) {
    super(paramString);
  }
}
