/*
 * Runs the items of a list one after another, reporting per-item and overall progress, success and
 * failure to the owner's listener. onSuccess handles the current item, unzipping it next to itself
 * if it is flagged. It then advances currentIndex and either reports the whole query as done or
 * starts the next item, reusing this same listener. Cancellation is checked between items through
 * the owner's cancelled flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadFilesListener implements FileDownloadListener {
  public final int itemCount;
  public int progressWeight;
  public final List<DownloadItem> items;
  public final DownloadManager owner;
  public final String query;
  public int currentIndex;

  public DownloadFilesListener(int itemCount, DownloadManager downloadManager, String str, List<? extends DownloadItem> list) {
    this.itemCount = itemCount;
    this.owner = downloadManager;
    this.query = str;
    this.items = (List<DownloadItem>) list;
    // Each item's share of 100 percent, so itemCount must be non-zero; for 4 items the weight is
    // 25.
    this.progressWeight = 100 / itemCount;
  }

  @Override
  public void onProgress(String str, int i) {
    // Adds the share of the completed items to the current item's percent divided by itemCount.
    // With 4 items, the third item (index 2) at 60 gives 50 + 15 = 65.
    owner.listener.onProgress(query, (currentIndex * progressWeight) + (i / itemCount));
  }

  @Override
  public void onSuccess(String str) {
    // Items flagged unzip are extracted into the folder that holds the downloaded file. A failed
    // extraction is reported as a failure for that item's name, but the sequence still advances to
    // the next item.
    if (((DownloadItem) items.get(currentIndex)).unzip) {
      File downloadedFile = new File(((DownloadItem) items.get(currentIndex)).path);
      if (!ZipUtils.unzip(downloadedFile, downloadedFile.getParentFile())) {
        owner.listener.onFailure(((DownloadItem) items.get(currentIndex)).name);
      } else {
        owner.listener.onSuccess(((DownloadItem) items.get(currentIndex)).name);
      }
    } else {
      owner.listener.onSuccess(((DownloadItem) items.get(currentIndex)).name);
    }
    int i = currentIndex + 1;
    currentIndex = i;
    // After the last item, the query itself is reported as a success, and analytics events are
    // logged only when the query is non-null.
    if (i >= items.size()) {
      owner.listener.onSuccess(query);
      if (query != null) {
        Analytics.logEvent(owner.context, "Download_Success", query);
        if (TextUtils.equals("portrait_matting_v5.1.model", query) || TextUtils.equals("portrait_seg_v5.1.model", query)) {
          String cutoutDir = StoragePaths.getCutoutDir();
          String segModelPath = Intrinsics.stringPlus(cutoutDir, "portrait_seg_v5.1.model");
          // The model event is logged only when both model files exist in the cutout directory.
          if (FileUtils.exists(Intrinsics.stringPlus(cutoutDir, "portrait_matting_v5.1.model")) && FileUtils.exists(segModelPath)) {
            Analytics.logEvent(owner.context, "CutoutModel_Download", "Yes");
          }
        }
        Context context = owner.context;
      }
    } else {
      File parentDir = new File(((DownloadItem) items.get(currentIndex)).path).getParentFile();
      // The next item's parent directory must exist or be created before its download starts;
      // otherwise the whole sequence fails through onFailure.
      if (parentDir != null && (parentDir.exists() || parentDir.mkdirs())) {
        DownloadManager manager = owner;
        // A pending cancellation is cleared, and the chain stops without starting the next item or
        // notifying the listener.
        if (manager.cancelled) {
          manager.cancelled = false;
          return;
        }
        DownloadItem item = (DownloadItem) items.get(currentIndex);
        owner.listener.onStart(item.name);
        DownloadManager target = owner;
        String name = item.name;
        String url = item.url;
        Intrinsics.checkNotNullExpressionValue(url, "item.url");
        String path = item.path;
        Intrinsics.checkNotNullExpressionValue(path, "item.path");
        target.call = RetrofitUtil.downloadWithListener(name, url, path, this);
      } else {
        Logger2.log("DownLoadManager", "mkdirs failed2");
        onFailure(str);
      }
    }
  }

  @Override
  public void onStart(String str) {
    owner.listener.onStart(str);
  }

  @Override
  public void onFailure(String str) {
    String name = query;
    if (name != null) {
      Analytics.logEvent(owner.context, "Download_Failed", name);
      if (TextUtils.equals("portrait_matting_v5.1.model", query) || TextUtils.equals("portrait_seg_v5.1.model", query)) {
        Analytics.logEvent(owner.context, "CutoutModel_Download", "No");
      }
    }
    // Failure is reported twice: once for the current item's name and once for the whole query.
    owner.listener.onFailure(((DownloadItem) items.get(currentIndex)).name);
    owner.listener.onFailure(query);
  }
}
