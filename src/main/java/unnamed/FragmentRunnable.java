/*
 * Runs one of two deferred actions, chosen by type, on the target object. With type 0 it scrolls
 * the filter fragment's tool list to position 23. With any other type it clears the store cache
 * outside debug mode and reloads every resource kind through CloudStoreManager.
 */
package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;

import java.util.Objects;

public final class FragmentRunnable implements Runnable {
   public final Object target;
   public final int type;

   public FragmentRunnable(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void run() {
      // The type decides how target is cast, so the constructor arguments must match: an
      // ImageFilterFragment for 0, a CloudStoreManager for anything else.
      switch(this.type) {
      case 0: {
         ImageFilterFragment fragment = (ImageFilterFragment)this.target;
         int position = ImageFilterFragment.DEFAULT_INDEX;
         fragment.mToolRecyclerView.scrollToPosition(23);
         return;
      }
      default: {
         CloudStoreManager manager = (CloudStoreManager)this.target;
         Objects.requireNonNull(manager);
         // Debug builds keep the cached store data; other builds delete it so the loads below
         // fetch fresh data.
         if (!AppUtils.isDebugMode()) {
            FileUtils.delete(AppConfig.storeCachePath);
         }

         manager.loadStickers();
         manager.loadBgPackages();
         manager.loadFilters();
         manager.loadFonts();
         manager.loadEditFrames();
         manager.loadTemplates();
         return;
      }
      }
   }
}
