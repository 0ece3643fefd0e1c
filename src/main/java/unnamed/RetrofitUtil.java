/*
 * Two download entry points share newDownloadCall, which resolves the url and builds a GET on the
 * single lazily built client, and both enqueue it asynchronously. On a successful response the
 * body goes to a coroutine launched on the IO scope, which writes it to disk and reports the
 * result. Transport failures are recorded and logged unless the call was cancelled.
 * downloadWithListener also records the listener in downloadingMap by url until a response or
 * failure arrives.
 */
package unnamed;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Store downloads over OkHttp: a GET of url (relative urls resolve against
 * AppConfig.storeBaseUrl), whose body is written to path on an IO coroutine.
 */
public final class RetrofitUtil {
   public static final RetrofitUtil INSTANCE = new RetrofitUtil();
   /** Downloads in progress by url. */
   public static final Map<String, DownloadEntry> downloadingMap = Collections.synchronizedMap(new LinkedHashMap<>());
   /**
    * Runs on the IO dispatcher under a fixed coroutine name, so file writes never run on the
    * caller's thread.
    */
   public static final CoroutineScope scope =
         CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(new CoroutineName("RetrofitUtil")));
   /**
    * Set once by getClient, and only read or written while holding the class lock.
    */
   private static OkHttpClient client;

   /** The shared client: 30 s connect, read and write timeouts. */
   public static synchronized OkHttpClient getClient() {
      if (client == null) {
         client = (OkHttpClient) ClientFactory.INSTANCE.invoke();
      }
      return client;
   }

   /** A GET call for url; a relative url is resolved against the store base url. */
   private static Call newDownloadCall(String url) {
      String baseUrl = AppConfig.storeBaseUrl;
      // HttpUrl.resolve drops the last segment of a base path that lacks a trailing slash. With
      // base path "/store", "a.zip" resolves to "/a.zip"; with "/store/" it resolves to
      // "/store/a.zip". An absolute url replaces the base entirely.
      if (!baseUrl.endsWith("/")) {
         baseUrl = baseUrl + "/";
      }
      HttpUrl base = HttpUrl.parse(baseUrl);
      // HttpUrl.parse returns null for a malformed url. The exception reaches the caller before
      // anything is enqueued.
      if (base == null) {
         throw new IllegalArgumentException("Illegal store base url: " + baseUrl);
      }
      HttpUrl target = base.resolve(url);
      if (target == null) {
         throw new IllegalArgumentException("Illegal download url: " + url);
      }
      return getClient().newCall(new Request.Builder().url(target).get().build());
   }

   @SuppressWarnings("unchecked")
   private static void launch(Object coroutine) {
      // The coroutines are built with a null continuation; launch supplies the real one when it
      // starts them.
      BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
            (Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super Unit>, ?>) coroutine);
   }

   private static void reportFailure(Call call, String message) {
      // Cancelled calls are not treated as errors, so cancelling a download does not raise a
      // report.
      if (!call.isCanceled()) {
         AppUtils.recordException2(new DownloadException("message = " + message));
         Analytics.logEvent(CollageMakerApplication.getAppContext(), "Download_Error", message);
      }
   }

   /** Downloads url to path; callback gets path, or null on any failure. */
   public static Call downloadFile(String url, final String path, final DownloadCallback callback) {
      Call downloadCall = newDownloadCall(url);
      downloadCall.enqueue(new Callback() {
         @Override
         public void onFailure(Call call, IOException e) {
            reportFailure(call, e.getMessage());
            if (callback != null) {
               callback.onResult(null);
            }
         }

         @Override
         public void onResponse(Call call, Response response) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
               launch(new DownloadResultCoroutine(path, body, callback, null));
            } else {
               // Closing the unused body releases the connection when nothing will read it.
               response.close();
               if (callback != null) {
                  callback.onResult(null);
               }
            }
         }
      });
      return downloadCall;
   }

   /** Downloads url to path, reporting start, progress and result of name to listener. */
   public static Call downloadWithListener(final String name, final String url, final String path,
                                           final FileDownloadListener listener) {
      // Keyed by url, so a second download of the same url replaces the earlier entry.
      downloadingMap.put(url, new DownloadEntry(listener, name));
      Call downloadCall = newDownloadCall(url);
      // onStart fires on the caller's thread before the request is enqueued.
      listener.onStart(name);
      downloadCall.enqueue(new Callback() {
         @Override
         public void onFailure(Call call, IOException e) {
            reportFailure(call, e.getMessage());
            listener.onFailure(name);
            downloadingMap.remove(url);
         }

         @Override
         public void onResponse(Call call, Response response) {
            try {
               ResponseBody body = response.body();
               if (response.isSuccessful() && body != null) {
                  launch(new DownloadFileCoroutine(path, body, listener, name, null));
               } else {
                  // HTTP error responses are logged as analytics events, but no exception is
                  // recorded for them.
                  if (!call.isCanceled()) {
                     Analytics.logEvent(CollageMakerApplication.getAppContext(), "Download_Error", response.message());
                  }
                  response.close();
                  listener.onFailure(name);
               }
            } finally {
               // The entry is removed as soon as any response arrives, before the coroutine writes
               // the file. The map therefore tracks only calls still waiting for a response.
               downloadingMap.remove(url);
            }
         }
      });
      return downloadCall;
   }
}
