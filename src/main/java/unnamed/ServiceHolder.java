/*
 * An OkHttp interceptor shared as INSTANCE: it lets the request proceed, then looks up the
 * request's full URL string in RetrofitUtil.downloadingMap. A response with no matching entry or
 * no body is returned untouched. Otherwise its body is swapped for one that keeps the original
 * content type and length but reads through a ProgressSource tied to the entry's name and
 * listener.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * The store client's interceptor: the body of a download listed in RetrofitUtil.downloadingMap
 * is read through a ProgressSource, which reports its percent to the download's listener.
 */
public final class ServiceHolder implements Interceptor {
   public static final ServiceHolder INSTANCE = new ServiceHolder();

   @Override
   public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      Response response = chain.proceed(request);
      final ResponseBody body = response.body();
      DownloadEntry entry = RetrofitUtil.downloadingMap.get(request.url().toString());
      if (entry == null || body == null) {
         return response;
      }
      // The buffered source is built once, so every read of the new body passes through the same
      // progress count.
      final BufferedSource source = Okio.buffer(new ProgressSource(body.source(),
            new ProgressInfo(entry.name, body, entry.listener)));
      return response.newBuilder().body(new ResponseBody() {
         @Override
         public MediaType contentType() {
            return body.contentType();
         }

         @Override
         public long contentLength() {
            return body.contentLength();
         }

         @Override
         public BufferedSource source() {
            return source;
         }
      }).build();
   }
}
