/*
 * Glide request manager that makes each request it starts a GlideRequestBuilder and wraps stored
 * options in GlideOptions. Bitmap requests go through createRequest with the bitmap options;
 * string, path and Uri loads start from a drawable request and then set the model.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

public class GlideRequestManager extends BaseRequestManager {

  public GlideRequestManager(Glide glide, LifecycleSource lifecycle,
      RequestTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public BaseRequestBuilder createRequest(Class resourceType) {
    return new GlideRequestBuilder<>(glide, this, resourceType, context);
  }

  @Override
  public BaseRequestBuilder asBitmap() {
    // Applies the base class's shared BITMAP_OPTIONS to a fresh Bitmap request.
    return (GlideRequestBuilder) createRequest(Bitmap.class).apply(BaseRequestManager.BITMAP_OPTIONS);
  }

  @Override
  public BaseRequestBuilder asDrawable() {
    // The cast succeeds only if the base class builds the drawable request through the overridden
    // createRequest.
    return (GlideRequestBuilder) super.asDrawable();
  }

  @Override
  public BaseRequestBuilder load(String source) {
    BaseRequestBuilder request = asDrawable();
    request.loadFromString(source);
    return (GlideRequestBuilder) request;
  }

  @Override
  public void setRequestOptions(BaseRequestOptions requestOptions) {
    // Wrap the options in GlideOptions unless they already are
    if (!(requestOptions instanceof GlideOptions)) {
      // Copies the given options into a new GlideOptions, so the stored options keep the subclass
      // type.
      requestOptions = new GlideOptions().mergeFrom(requestOptions);
    }
    super.setRequestOptions(requestOptions);
  }

  // Helper methods for common load types
  public GlideRequestBuilder<Drawable> loadUri(Uri uri) {
    BaseRequestBuilder request = asDrawable();
    request.loadFromUri(uri);
    return (GlideRequestBuilder) request;
  }

  public GlideRequestBuilder<Drawable> loadPath(String path) {
    BaseRequestBuilder request = asDrawable();
    request.loadFromString(path);
    return (GlideRequestBuilder) request;
  }
}
