/*
 * Writes a downloaded response body to destPath, then tells an optional FileDownloadListener the
 * result by resource name. The bytes go to a "_temp" sibling first, which is renamed onto destPath
 * only after a full write. The coroutine is started by RetrofitUtil.downloadWithListener on the IO
 * dispatcher.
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
   c = "com.jalralin.collagemaker.retrofit.RetrofitUtil$download$1$1$onResponse$1",
   f = "RetrofitUtil.kt",
   l = {},
   m = "invokeSuspend"
)
public final class DownloadFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // The final file path; the temporary file is this path plus "_temp".
   public final String destPath;
   public final ResponseBody body;
   // Optional; every report is skipped when it is null.
   public final FileDownloadListener listener;
   public final String name;

   public DownloadFileCoroutine(String destPath, ResponseBody body, FileDownloadListener listener, String name, Continuation<? super DownloadFileCoroutine> continuation) {
      super(2, (Continuation)continuation);
      this.destPath = destPath;
      this.body = body;
      this.listener = listener;
      this.name = name;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      // Makes a fresh instance with the same captured values, tied to the given continuation.
      return (Continuation<Unit>)(Continuation)new DownloadFileCoroutine(this.destPath, this.body, this.listener, this.name, (Continuation)continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      try {
         // Writing to a temp name means destPath never holds a partly written file.
         File file = new File(Intrinsics.stringPlus(this.destPath, "_temp"));
         FileDownloadListener downloadListener = this.listener;
         String resourceName = this.name;
         File parentFile = file.getParentFile();
         // The parent is null when the temp path has no directory part, and that counts as a
         // failure.
         if (parentFile == null) {
            if (downloadListener != null) {
               downloadListener.onFailure(resourceName);
            }
            return Unit.INSTANCE;
         }

         if (!parentFile.exists()) {
            // Missing directories are created so createNewFile and the write can succeed.
            parentFile.mkdirs();
         }

         if (!file.exists()) {
            file.createNewFile();
         }

         // Success needs both a true result from writeBody and a successful rename. If either
         // fails, the listener gets onFailure.
         if (ContinuationHelper.writeBody(this.body.byteStream(), file) && file.renameTo(new File(this.destPath))) {
            FileDownloadListener successListener = this.listener;
            if (successListener != null) {
               successListener.onSuccess(this.name);
            }
         } else {
            FileDownloadListener failureListener = this.listener;
            if (failureListener != null) {
               failureListener.onFailure(this.name);
            }
         }
      } catch (Exception e) {
         // Any exception during the file work is reported as a failure instead of escaping the
         // coroutine.
         e.printStackTrace();
         FileDownloadListener failureListener = this.listener;
         if (failureListener != null) {
            failureListener.onFailure(this.name);
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      Continuation completion = (Continuation)continuation;
      // The body has no suspension point, so one invokeSuspend call runs it to the end.
      return new DownloadFileCoroutine(this.destPath, this.body, this.listener, this.name, completion).invokeSuspend(Unit.INSTANCE);
   }
}
