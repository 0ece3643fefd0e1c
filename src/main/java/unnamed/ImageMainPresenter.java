/*
 * Presenter for the main screen. On create it asks the view to refresh the store. It also handles
 * images shared in from another activity and hands off to the image selector.
 * processShareImageEdit reads share extras from the activity intent. It then either loads the
 * shared paths asynchronously, sends a feedback email or does nothing, and returns a code for the
 * outcome. showImageSelectorActivity copies the relevant extras into a new intent, records the
 * open mode globally, starts the selector and finishes the current activity.
 */
package unnamed;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;

import java.util.ArrayList;

public class ImageMainPresenter extends BasePresenter<ImageMainView> {
   private static final String TAG = "ImageMainPresenter";

   @Override
   public String getPresenterName() {
      return TAG;
   }

   /** The home screen starts: the store lists (its circles among them) are checked against the server. */
   @Override
   public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
      // The base class result is returned unchanged, and the store refresh is requested whatever
      // it is.
      boolean handled = super.onCreate(intent, args, savedInstanceState);
      mView.onStoreRefresh();
      return handled;
   }

   /**
    * Returns 0 when there is no intent or nothing to do, 2 without storage permission, and -1 for
    * an empty path list or after a feedback email. It returns 1 once the async load has started,
    * before any result arrives.
    */
   public int processShareImageEdit(final BaseActivity activity, boolean suppressReport) {
      if (activity.getIntent() == null) {
         Logger2.log(TAG, "processShareImageEdit failed: activity == null || activity.getIntent() == null");
         return 0;
      }
      // The permission check comes before any extras are read, so nothing loads without it.
      if (!StorageUtil.hasStoragePermission(context)) {
         Logger2.log(TAG, "processShareImageEdit failed: Storage permission has NOT been granted. Requesting permission.");
         return 2;
      }
      Intent intent = activity.getIntent();
      if (intent.getBooleanExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", false)) {
         boolean isSupported = activity.getIntent().getBooleanExtra("EXTRA_KEY_URI_SUPPORTED", false);
         String toOpenEditor = activity.getIntent().getStringExtra("EXTRA_KEY_REPORT_MSG");
         String reportSubject = activity.getIntent().getStringExtra("EXTRA_KEY_SUBJECT_MSG");
         if (isSupported) {
            final int openMode = activity.getIntent().getIntExtra("EXTRA_KEY_MODE", 0);
            final ArrayList<String> fileUri = activity.getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
            if (fileUri == null || fileUri.size() == 0) {
               Logger2.log(TAG, "fileUris is null or size is 0");
               return -1;
            }
            final ShareUriLoader loader = new ShareUriLoader(this, activity, openMode);

            // Loading runs on the io scheduler and ShareUriConsumer receives the result on the
            // main thread. Errors go to DelayedAction with 4, and completion and subscription use
            // empty handlers.
            Observable.create(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShareUriConsumer(this, activity, openMode), new DelayedAction(this, 4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
            return 1;
         } else if (!TextUtils.isEmpty(toOpenEditor) && !suppressReport) {
            AppUtils.sendFeedbackEmail(activity, toOpenEditor, reportSubject, null);
            return -1;
         } else {
            return 0;
         }
      } else {
         return 0;
      }
   }

   public void showImageSelectorActivity(BaseActivity activity, int openMode) {
      if (activity != null && activity.getIntent() != null) {

         // The path list is copied only when the extra exists, so the selector gets no list key
         // otherwise.
         boolean hasPathList = activity.getIntent().hasExtra("EXTRA_KEY_LIST_PATHS");

         try {
            Intent intent = new Intent();
            intent.setClass(activity, ImageSelectorActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (hasPathList) {
               intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", activity.getIntent().getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS"));
            }

            String autoShowName = activity.getIntent().getStringExtra("STORE_AUTOSHOW_NAME");
            int autoShowType = activity.getIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1);
            boolean dropNeedAd = activity.getIntent().getBooleanExtra("UNLOCK_STORE_NEED_AD", true);
            // Open mode 128 replaces any incoming store auto-show values with type 12 and an empty
            // name.
            if (openMode == 128) {
               autoShowType = 12;
               autoShowName = "";
            }

            intent.putExtra("STORE_AUTOSHOW_NAME", autoShowName);
            intent.putExtra("STORE_AUTOSHOW_TYPE", autoShowType);
            intent.putExtra("SHOW_LAYOUT", true);
            intent.putExtra("UNLOCK_STORE_NEED_AD", dropNeedAd);
            intent.putExtra("FROM_EDIT", activity.getIntent().getBooleanExtra("FROM_EDIT", false));
            // The mode is stored in a global flag before the selector starts.
            FeatureFlags.globalMode = openMode;
            Analytics.markEntry(activity, 2);
            activity.startActivity(intent);
            // With CLEAR_TOP set, finishing here leaves the selector in place of this activity.
            activity.finish();
         } catch (Exception ex) {
            // Any exception is logged and swallowed. If startActivity throws, the current activity
            // is not finished.
            ex.printStackTrace();
            Logger2.logError(TAG, "showImageSelectorActivity occur exception", ex);
         }

      } else {
         Logger2.log(TAG, "showImageSelectorActivity failed: activity = null || activity.getIntent() = null");
      }
   }
}
