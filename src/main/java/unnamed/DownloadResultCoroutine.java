/*
 * Writes a downloaded response body to destPath and reports to an optional DownloadCallback: the
 * path on success, null on failure. The data lands in a "_temp" file that is renamed onto destPath
 * only after a full write. RetrofitUtil.downloadFile launches the coroutine on the IO dispatcher.
 */
package unnamed;

import java.io.File;
import okhttp3.ResponseBody;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
   c = "com.jalralin.collagemaker.retrofit.RetrofitUtil$download$2$1$onResponse$1",
   f = "RetrofitUtil.kt",
   l = {},
   m = "invokeSuspend"
)
public final class DownloadResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String destPath;
   public final ResponseBody body;
   // Optional; when it is null, the outcome is not reported.
   public final DownloadCallback callback;

   public DownloadResultCoroutine(String destPath, ResponseBody body, DownloadCallback callback, Continuation<? super DownloadResultCoroutine> continuation) {
      super(2, (Continuation)continuation);
      this.destPath = destPath;
      this.body = body;
      this.callback = callback;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      // Copies the captured path, body and callback into a new instance bound to the given
      // continuation.
      return (Continuation<Unit>)(Continuation)new DownloadResultCoroutine(this.destPath, this.body, this.callback, (Continuation)continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      try {
         // The temp name keeps a half-written download from appearing at destPath.
         File file = new File(Intrinsics.stringPlus(this.destPath, "_temp"));
         DownloadCallback resultCallback = this.callback;
         File parentFile = file.getParentFile();
         // A temp path with no parent directory cannot be written, so the callback gets null.
         if (parentFile == null) {
            if (resultCallback != null) {
               resultCallback.onResult(null);
            }
            return Unit.INSTANCE;
         }

         if (!parentFile.exists()) {
            // Creates missing parent directories before the temp file is created.
            parentFile.mkdirs();
         }

         if (!file.exists()) {
            file.createNewFile();
         }

         // The callback gets destPath only if the body was fully written and the rename succeeded.
         // Otherwise it gets null.
         if (ContinuationHelper.writeBody(this.body.byteStream(), file) && file.renameTo(new File(this.destPath))) {
            DownloadCallback successCallback = this.callback;
            if (successCallback != null) {
               successCallback.onResult(this.destPath);
            }
         } else {
            DownloadCallback failureCallback = this.callback;
            if (failureCallback != null) {
               failureCallback.onResult(null);
            }
         }
      } catch (Exception e) {
         // Any exception, such as an I/O error while writing, ends up as a null result.
         e.printStackTrace();
         DownloadCallback failureCallback = this.callback;
         if (failureCallback != null) {
            failureCallback.onResult(null);
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      Continuation completion = (Continuation)continuation;
      // Builds a new instance for this run and executes its body directly, since nothing suspends.
      return new DownloadResultCoroutine(this.destPath, this.body, this.callback, completion).invokeSuspend(Unit.INSTANCE);
   }
}
