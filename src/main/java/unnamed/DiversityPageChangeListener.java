/*
 * Keeps the pages of DiversityActivity's ViewPager in step with the user's scrolling. Scroll-state
 * changes set or clear the isResumed flag on the fragment at the pager's current item. A page
 * selection resets both neighbours to their first entry and reloads their thumbnails, resets the
 * activity's currentIndex, and zeroes the selected page's two progress bars. The activity's
 * fragments list and viewPager are shared state, and a list index is assumed to equal a pager
 * position.
 */
package unnamed;

import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.DiversityActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class DiversityPageChangeListener implements ViewPager.OnPageChangeListener {
   public final DiversityActivity activity;

   public DiversityPageChangeListener(DiversityActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPageScrolled(int position, float offset, int offsetPixels) {
   }

   @Override
   public void onPageScrollStateChanged(int state) {
      // The states follow ViewPager: 0 is idle, 1 is dragging and 2 is settling. Dragging marks
      // the current page resumed, while idle and settling clear it.
      if (state != 0) {
         Integer current = null;
         ArrayList fragments;
         if (state != 1) {
            if (state == 2) {
               fragments = this.activity.fragments;
               ViewPager pager = this.activity.viewPager;
               if (pager != null) {
                  current = pager.getCurrentItem();
               }

               // If the activity has no pager, current stays null and this throws a
               // NullPointerException instead of indexing the list.
               Objects.requireNonNull(current);
               ((DiversityFragment)fragments.get(current)).isResumed = false;
            }
         } else {
            fragments = this.activity.fragments;
            ViewPager pager = this.activity.viewPager;
            if (pager != null) {
               current = pager.getCurrentItem();
            }

            Objects.requireNonNull(current);
            ((DiversityFragment)fragments.get(current)).isResumed = true;
         }
      } else {
         ArrayList fragments = this.activity.fragments;
         ViewPager pager = this.activity.viewPager;
         Integer current;
         if (pager != null) {
            current = pager.getCurrentItem();
         } else {
            current = null;
         }

         Objects.requireNonNull(current);
         ((DiversityFragment)fragments.get(current)).isResumed = false;
      }

   }

   @Override
   public void onPageSelected(int position) {
      DiversityFragment neighbour;
      // Both neighbours are reset, so a swipe back to either one starts at entry 0. On the first
      // or last page, only the neighbour that exists is touched.
      if (position > 0) {
         neighbour = (DiversityFragment)this.activity.fragments.get(position - 1);
         neighbour.selectedIndex = 0;
         neighbour.loadThumbnail();
      }

      if (position < this.activity.fragments.size() - 1) {
         neighbour = (DiversityFragment)this.activity.fragments.get(position + 1);
         neighbour.selectedIndex = 0;
         neighbour.loadThumbnail();
      }

      DiversityFragment selected = (DiversityFragment)this.activity.fragments.get(position);
      // The activity-wide index restarts at 0 on every page change.
      this.activity.currentIndex = 0;
      PlayerViewHolder binding = selected.binding;
      ProgressBar progressBar = null;
      ProgressBar loadingBar;
      // The binding can be null before the fragment's views exist, so each bar is reset only when
      // it can be reached.
      if (binding == null) {
         loadingBar = null;
      } else {
         loadingBar = binding.loadingBar;
      }

      if (loadingBar != null) {
         loadingBar.setProgress(0);
      }

      PlayerViewHolder currentBinding = selected.binding;
      if (currentBinding != null) {
         progressBar = currentBinding.progressBar;
      }

      if (progressBar != null) {
         progressBar.setProgress(0);
      }

   }
}
