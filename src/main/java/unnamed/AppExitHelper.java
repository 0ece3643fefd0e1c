/*
 * Handles back presses that leave the editing screens for MainActivity. Each backHome method uses
 * a three-second double-press window. A first press records the time and shows a hint toast. A
 * second press within the window, or a forced call, builds a CLEAR_TOP intent carrying the image
 * sources to keep, starts MainActivity, finishes the current activity and clears the edit-session
 * flag. The three methods share lastBackPressTime, so a press in one counts toward another. All
 * three return true, and they log exceptions instead of rethrowing them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;

import java.util.ArrayList;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

public class AppExitHelper {
   public static boolean exitEnabled = true;
   /**
    * Time of the last first press, in milliseconds. It starts at 0, so the very first press always
    * falls outside the window unless the call is forced.
    */
   public long lastBackPressTime = 0L;
   /**
    * Set to true once a return to MainActivity has started, and nothing here sets it back.
    */
   public boolean hasAppBackHome = false;
   public Context context;

   public AppExitHelper(Context context) {
      this.context = context;
   }

   /**
    * Returns a new list without null sources, sources with a null path, and any whose path
    * contains a .frameTemp, .tattooTemp or .cutoutTemp folder. A null or empty input is handed
    * back as is, not copied.
    */
   public final ArrayList<ImageSource> filterTempPaths(ArrayList<ImageSource> paths) {
      if (paths != null && paths.size() > 0) {
         ArrayList<ImageSource> filtered = new ArrayList<>();

         for(int i = 0; i < paths.size(); ++i) {
            ImageSource source = paths.get(i);
            if (source != null && source.path != null && !source.path.contains("/.frameTemp/") && !source.path.contains("/.tattooTemp/") && !source.path.contains("/.cutoutTemp/")) {
               filtered.add(source);
            }
         }

         return filtered;
      } else {
         return paths;
      }
   }

   public boolean backHomeFromActivity(AppCompatActivity activity, boolean force) {
      // Outside the window and not forced, the press is only recorded and hinted. For example,
      // presses at 10000 and 12000 ms are 2000 apart, under 3000, so the second press leaves the
      // screen.
      if (System.currentTimeMillis() - this.lastBackPressTime >= 3000L && !force) {
         this.lastBackPressTime = System.currentTimeMillis();
         AppUtils.showToast(activity.getString(R.string.press_back_again), 0);
      } else {
         try {
            Intent intent = new Intent();
            String autoShowName;
            // Only the edit screen has its text fragment removed, its controls made unclickable
            // and its auto-show name carried over. For any other activity the name stays null.
            if (activity instanceof ImageEditActivity) {
               ImageEditActivity editActivity = (ImageEditActivity) activity;
               FragmentUtils.removeFragment(editActivity, ImageTextFragment.class);
               editActivity.mEditToolsMenu.setClickable(false);
               editActivity.setTopButtonsClickable(false);
               autoShowName = editActivity.mAutoShowName;
               intent.putExtra("FROM_EDIT", true);
               // When the edit was not opened from the store, each grid item's primary source is
               // set again. The paths that remain after temp filtering are then sent back.
               if (!FeatureFlags.isFromStore()) {
                  for(int i = 0; i < ItemUtils.getGridContainerItem().gridItems.size(); ++i) {
                     ImageItem3 item = ItemUtils.getImageItem(i);
                     if (item != null) {
                        ImageSource original = item.primarySource;
                        if (original != null) {
                           item.setPrimarySource(original);
                        }
                     }
                  }

                  intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", this.filterTempPaths(ItemUtils.getFilePaths()));
               }
            } else {
               autoShowName = null;
            }

            // ensureStorageRoot runs before each deletion so storageRoot is set. Tattoo and cutout temp files are
            // deleted here; frame temp files are not.
            StoragePaths.ensureStorageRoot(activity);
            FileUtils.deleteFiles(activity, StoragePaths.storageRoot + "/.tattooTemp", null, true);
            StoragePaths.ensureStorageRoot(activity);
            FileUtils.deleteFiles(activity, StoragePaths.storageRoot + "/.cutoutTemp", null, true);
            boolean enabled = FeatureFlags.enabled;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(activity, MainActivity.class);
            // Store launches get their tab, scroll position and auto-show name back. The name
            // falls back to the one on the incoming intent when the edit screen gave none.
            if (FeatureFlags.isFromStore()) {
               intent.putExtra("STORE_AUTOSHOW_NAME",
                     autoShowName == null ? activity.getIntent().getStringExtra("STORE_AUTOSHOW_NAME") : autoShowName);
               intent.putExtra("EXTRA_KEY_STORE_TAB", activity.getIntent().getIntExtra("EXTRA_KEY_STORE_TAB", 0));
               intent.putExtra("EXTRA_KEY_STORE_SCROLL_POSITION", activity.getIntent().getIntExtra("EXTRA_KEY_STORE_SCROLL_POSITION", 0));
            }

            // The session flag is cleared only after startActivity and finish succeed. An
            // exception before that point leaves it set.
            activity.startActivity(intent);
            activity.finish();
            FeatureFlags.inEditSession = false;
            this.hasAppBackHome = true;
            Logger2.debug("AppExitUtils", "mHasAppBackHome=" + this.hasAppBackHome);
            Logger2.debug("AppExitUtils", "Back to MainActivity: destroy bitmaps and items");
         } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("AppExitUtils", "Back to home activity:" + e.getMessage());
         }
      }

      return true;
   }

   /**
    * Free-layout variant. It sends the free-border image sources back and deletes no temp folders.
    */
   public boolean backHomeFromFreeActivity(ImageFreeActivity activity, boolean force) {
      if (System.currentTimeMillis() - this.lastBackPressTime >= 3000L && !force) {
         this.lastBackPressTime = System.currentTimeMillis();
         AppUtils.showToast(activity.getString(R.string.press_back_again), 0);
      } else {
         try {
            Intent intent = new Intent();
            // If the manager instance is null, this throws NullPointerException, which the catch
            // below logs.
            Objects.requireNonNull(FreeDataManager.getInstance());
            ArrayList stickerPaths = ItemUtils.getFreeBorderImageSources();
            // Filtering works on a copy, so this method leaves the list from getFreeBorderImageSources
            // untouched.
            ArrayList paths = new ArrayList<>(stickerPaths);
            AppUtils.filterValidImages(paths);
            // Unlike the edit path, this clears the session flag before the intent is sent.
            FeatureFlags.inEditSession = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(activity, MainActivity.class);
            intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
            intent.putExtra("FROM_EDIT", true);
            activity.startActivity(intent);
            activity.finish();
            this.hasAppBackHome = true;
            Logger2.debug("AppExitUtils", "mHasAppBackHome=" + this.hasAppBackHome);
            Logger2.debug("AppExitUtils", "Back to MainActivity: destroy bitmaps and items");
         } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("AppExitUtils", "Back to home activity:" + e.getMessage());
         }
      }

      return true;
   }

   /**
    * Collage variant. It sends the item models back, then releases the batch bitmaps and clears
    * the GL items before starting MainActivity.
    */
   public boolean backHomeFromCollage(AppCompatActivity activity, boolean force) {
      if (System.currentTimeMillis() - this.lastBackPressTime >= 3000L && !force) {
         this.lastBackPressTime = System.currentTimeMillis();
         AppUtils.showToast(activity.getString(R.string.press_back_again), 0);
      } else {
         try {
            Intent intent = new Intent();
            ArrayList<ImageSource> paths = GlItemUtils.getItemModels();
            AppUtils.filterValidImages(paths);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(activity, MainActivity.class);
            intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
            intent.putExtra("FROM_EDIT", true);
            // These are released before startActivity, so if that call throws they stay released
            // while the activity stays open.
            BatchPhotosManager.getInstance().releaseBitmaps();
            GlItemUtils.clearAll();
            FeatureFlags.inEditSession = false;
            activity.startActivity(intent);
            activity.finish();
            this.hasAppBackHome = true;
            Logger2.debug("AppExitUtils", "mHasAppBackHome=" + this.hasAppBackHome);
            Logger2.debug("AppExitUtils", "Back to MainActivity: destroy bitmaps and items");
         } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("AppExitUtils", "Back to home activity:" + e.getMessage());
         }
      }

      return true;
   }
}
