package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class RetrofitUtil {
   public static final RetrofitUtil INSTANCE = new RetrofitUtil();
   public static final Lazy clientLazy;
   public static final Map<String, DownloadEntry> downloadingMap;
   public static final Lazy interceptorLazy;
   public static final Map<String, Retrofit> retrofitCache;
   public static final CoroutineScope scope;

   static {
      CoroutineDispatcher dispatcher = Dispatchers.b;
      CoroutineName coroutineName = new CoroutineName("RetrofitUtil");
      Objects.requireNonNull(dispatcher);
      scope = CoroutineScopeKt.CoroutineScope(CoroutineContext.Element.DefaultImpls.plus(dispatcher, coroutineName));
      clientLazy = LazyKt.lazy(ClientFactory.INSTANCE);
      interceptorLazy = LazyKt.lazy(ServiceSupplier.INSTANCE);
      downloadingMap = new LinkedHashMap<>();
      retrofitCache = new LinkedHashMap<>();
   }

   public final Retrofit getRetrofit() {
      String baseUrl = AppConfig.storeBaseUrl;
      Intrinsics.checkNotNullExpressionValue(baseUrl, "");
      if (!KotlinStrings.endsWith(baseUrl, "/", false, 2)) {
         baseUrl = Intrinsics.stringPlus(baseUrl, "/");
      }

      Map<String, Retrofit> cache = RetrofitUtil.retrofitCache;
      Retrofit retrofit = cache.get(baseUrl);
      if (retrofit == null) {
         Platform platform = Platform.c;
         List converterFactories = new ArrayList<>();
         ArrayList callAdapterFactories = new ArrayList<>();
         Objects.requireNonNull(baseUrl, "baseUrl == null");
         HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
         urlBuilder.parse(null, baseUrl);
         HttpUrl httpUrl = urlBuilder.build();
         List<String> pathSegments = httpUrl.pathSegments;
         if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
         }

         OkHttpClient client = (OkHttpClient)clientLazy.getValue();
         Objects.requireNonNull(client, "client == null");
         Executor executor = platform.defaultCallbackExecutor();
         ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
         Objects.requireNonNull(platform);
         y00 executorFactory = new y00(executor);
         adapterFactories.addAll(platform.a ? Arrays.asList(new CallAdapter.Factory[]{wp.a, executorFactory}) : Collections.singletonList(executorFactory));
         ArrayList converters = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
         converters.add(new BuiltInConverters());
         converters.addAll(converterFactories);
         converters.addAll(platform.a ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList());
         retrofit = new Retrofit(client, httpUrl, Collections.unmodifiableList(converters), Collections.unmodifiableList(adapterFactories), executor, false);
         cache.put(baseUrl, retrofit);
      }

      return retrofit;
   }

   public static final Call<ResponseBody> downloadFile(String url, String path, DownloadCallback callback) {
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(path, "path");
      Call<ResponseBody> downloadCall = INSTANCE.getRetrofit().create(DownloadApi.class).download(url);
      downloadCall.enqueue(new Callback<ResponseBody>() {
         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "");
            if (!call.h()) {
               AppUtils.recordException(new DownloadException(Intrinsics.stringPlus("message = ", t.getMessage())));
               Analytics.logEvent(CollageMakerApplication.getAppContext(), "Download_Error", t.getMessage());
            }

            DownloadCallback resultCallback = callback;
            if (resultCallback != null) {
               resultCallback.onResult(null);
            }

         }

         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            ResponseBody body = response.body;
            if (response.isSuccessful() && body != null) {
               ContinuationHelper.launch$default(RetrofitUtil.scope, Dispatchers.b, 0, new DownloadResultCoroutine(path, body, callback, null), 2, null);
            } else {
               DownloadCallback resultCallback = callback;
               if (resultCallback != null) {
                  resultCallback.onResult(null);
               }
            }

         }
      });
      return downloadCall;
   }

   public static final Call<ResponseBody> downloadWithListener(String name, String url, String path, FileDownloadListener listener) {
      downloadingMap.put(url, new DownloadEntry(listener, name));
      Call<ResponseBody> downloadCall = INSTANCE.getRetrofit().create(DownloadApi.class).download(url);
      ((StoreDownloadListener)listener).owner.view.onDownloadStart(name);
      downloadCall.enqueue(new Callback<ResponseBody>() {
         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "");
            if (!call.h()) {
               AppUtils.recordException(new DownloadException(Intrinsics.stringPlus("message = ", t.getMessage())));
               Analytics.logEvent(CollageMakerApplication.getAppContext(), "Download_Error", t.getMessage());
            }

            FileDownloadListener downloadListener = listener;
            if (downloadListener != null) {
               downloadListener.onFailure(name);
            }

            RetrofitUtil.downloadingMap.remove(url);
         }

         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            try {
               ResponseBody body = response.body;
               if (response.isSuccessful() && body != null) {
                  ContinuationHelper.launch$default(RetrofitUtil.scope, Dispatchers.b, 0, new DownloadFileCoroutine(path, body, listener, name, null), 2, null);
               } else {
                  if (!call.h()) {
                     boolean enabled = AppUtils.sEnabled;
                     Analytics.logEvent(CollageMakerApplication.getAppContext(), "Download_Error", response.rawResponse.message);
                  }

                  FileDownloadListener downloadListener = listener;
                  if (downloadListener != null) {
                     downloadListener.onFailure(name);
                  }
               }
            } finally {
               RetrofitUtil.downloadingMap.remove(url);
            }

         }
      });
      return downloadCall;
   }
}
