/*
 * A binder interface for receiving a picture result along with a wrapped object.
 */
package unnamed;

import android.os.IInterface;

public interface PictureCallback extends IInterface {
   void onPictureResult(PictureInfo info, ObjectWrapper wrapper);
}
