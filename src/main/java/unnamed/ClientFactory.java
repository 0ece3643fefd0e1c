/*
 * Builds the OkHttp client used for store downloads, exposed as a shared no-argument function
 * object.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class ClientFactory extends Lambda<Object> implements Function0<Object> {
   public static final ClientFactory INSTANCE;

   static {
      ClientFactory factory = new ClientFactory();
      INSTANCE = factory;
   }

   public ClientFactory() {
      super(0);
   }

   /** Builds the store client: 30 s connect, read and write timeouts, download progress. */
   @Override
   public Object invoke() {
      // Every call builds a new client with the ServiceHolder interceptor on every request, so
      // RetrofitUtil.getClient calls it once and reuses the result.
      return new OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(ServiceHolder.INSTANCE)
            .build();
   }
}
