package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class ClientFactory extends Lambda implements Function0 {
   public static final ClientFactory INSTANCE;

   static {
      ClientFactory factory = new ClientFactory();
      INSTANCE = factory;
   }

   public ClientFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      TimeUnit unit = TimeUnit.SECONDS;
      Intrinsics.checkNotNullParameter(unit, "unit");
      builder.r = Util.checkDuration("timeout", 30L, unit);
      builder.s = Util.checkDuration("timeout", 30L, unit);
      builder.t = Util.checkDuration("timeout", 30L, unit);
      CommonInterceptor commonInterceptor = new CommonInterceptor();
      builder.d.add(commonInterceptor);
      RetrofitUtil instance = RetrofitUtil.INSTANCE;
      Interceptor interceptor = (Interceptor)((SynchronizedLazyImpl)RetrofitUtil.interceptorLazy).getValue();
      Intrinsics.checkNotNullParameter(interceptor, "interceptor");
      builder.c.add(interceptor);
      return new OkHttpClient(builder);
   }
}
