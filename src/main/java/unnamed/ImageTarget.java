/*
 * Base load target with a fixed size checked at construction. It reports that size back
 * synchronously and stores whatever request it is given, while its lifecycle and placeholder hooks
 * do nothing unless a subclass overrides them.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ImageTarget<T> implements LoadTarget<T> {
  public final int width;
  public final int height;

  public ImageRequest request;

  public ImageTarget(int width, int height) {
    // Sizes that DimensionUtil rejects fail at once, with both values in the message.
    if (!DimensionUtil.isValidDimensions(width, height)) {
      throw new IllegalArgumentException(StringConcat.join(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ",
          width, " and height: ", height));
    }
    this.width = width;
    this.height = height;
  }

  @Override
  public final void removeCallback(SizeReadyCallback cb) {
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
  }

  @Override
  public void onStart() {
    // Default empty implementation.
  }

  @Override
  public void onStop() {
    // Default empty implementation.
  }

  @Override
  public void onDestroy() {
    // Default empty implementation.
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
    // Default empty implementation.
  }

  /**
   * The callback must be a SizedRequest or the cast throws; it is answered immediately and never
   * stored, so removeCallback has nothing to remove.
   */
  @Override
  public final void getSize(SizeReadyCallback cb) {
      ((SizedRequest) cb).onSizeReady(width, height);
  }

  @Override
  public final ImageRequest getRequest() {
    return request;
  }


  @Override
  public final void setRequest(ImageRequest request) {
    this.request = request;
  }
}
