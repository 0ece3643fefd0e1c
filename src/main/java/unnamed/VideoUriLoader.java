/*
 * Loads video content URIs as InputStreams through a thumbnail fetcher, but only for requests that
 * ask for frame -1. The nested factory creates a new loader for each build call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class VideoUriLoader implements ModelLoader<Uri, InputStream> {

  public final Context context;

  public VideoUriLoader( Context context) {
    this.context = context.getApplicationContext();
  }

  @Override
  public boolean handles( Uri uri) {
    // Accepts only content URIs that have a path segment exactly equal to "video".
    return MediaUriUtils.isContentUri(uri) && uri.getPathSegments().contains("video");
  }

  @Override
  public LoadData<InputStream> buildLoadData( Uri uri, int width, int height,  Options options) {
    if (!MediaUriUtils.isValidSize(width, height)) return null;
    Long frame = options.get(VideoFrameDecoder.FRAME_OPTION);
    // Declines with null unless the frame option is present and exactly -1; an absent option or
    // any other frame value is left to other loaders.
    if (frame == null || frame != -1L) return null;
    // Pairs a UriFetcher built from the URI with a thumbnail fetcher that reads through the app's
    // content resolver.
    return new LoadData<>(new UriFetcher(uri), ThumbnailFetcher.createFetcher(context, uri, new ThumbnailFetcher.ContentResolverWrapper(context.getContentResolver())));
  }

  public static class VideoUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

    public final Context context;

    public VideoUriLoaderFactory( Context context) {
      this.context = context;
    }

    @Override
    public  ModelLoader<Uri, InputStream> build( MultiModelLoaderFactory multiFactory) {
      return new VideoUriLoader(context);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
