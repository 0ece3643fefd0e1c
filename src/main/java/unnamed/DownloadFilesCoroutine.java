/*
 * Coroutine body that starts a multi-file download. create and invoke each build a fresh copy with
 * the same captured manager, query, item list and index. invokeSuspend then either reports a
 * pending cancellation or starts the first item. Later items are chained by the
 * DownloadFilesListener passed to the download call.
 */
package unnamed;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.jalralin.collagemaker.retrofit.DownloadManager$downloadFiles$1", f = "DownloadManager.kt", l = {}, m = "invokeSuspend")
public final class DownloadFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final DownloadManager owner;
  public final String query;
  public final List<DownloadItem> items;
  public final int index;

  public DownloadFilesCoroutine(DownloadManager downloadManager, String str, List<? extends DownloadItem> list, int i, Continuation<? super DownloadFilesCoroutine> continuation) {
    super(2, (Continuation) continuation);
    this.owner = downloadManager;
    this.query = str;
    this.items = (List<DownloadItem>) list;
    this.index = i;
  }

  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
    return (Continuation<Unit>) (Continuation) new DownloadFilesCoroutine(owner, query, items, index, (Continuation) continuation);
  }

  @Override
  public Object invoke(Object obj, Object obj2) {
    return new DownloadFilesCoroutine(owner, query, items, index, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object object) {
    ResultKt.throwOnFailure(object);
    // A set cancelled flag is consumed here. It is cleared so later downloads can run, and the
    // whole query is reported as failed without sending any request.
    if (owner.cancelled) {
      owner.cancelled = false;
      owner.listener.onFailure(query);
    } else {
      // The captured index is passed as the listener's item count, which sets each item's share of
      // the progress.
      DownloadFilesListener filesListener = new DownloadFilesListener(index, owner, query, items);
      DownloadManager manager = owner;
      // Only the first item is started here, so items must be non-empty or get(0) throws.
      DownloadItem firstItem = items.get(0);
      String url = firstItem.url;
      Intrinsics.checkNotNullExpressionValue(url, "url");
      String path = firstItem.path;
      Intrinsics.checkNotNullExpressionValue(path, "path");
      // The call is stored on the manager.
      manager.call = RetrofitUtil.downloadWithListener(firstItem.name, url, path, filesListener);
    }
    return Unit.INSTANCE;
  }
}
