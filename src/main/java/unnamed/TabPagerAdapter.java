/*
 * Supplies the four tabs of the store screen: stickers, backgrounds, fonts and filters, in that
 * order, each with a title read from a string resource. Each new page fragment gets the shared
 * arguments bundle, marked with STORE_FROM set to true.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import photogridmaker.photocollage.photogrid.R;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
   public Bundle arguments;
   public Context context;

   public TabPagerAdapter(Context context, androidx.fragment.app.FragmentManager fragmentManager, Bundle arguments) {
      // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older lifecycle mode, in which pages learn about
      // visibility through setUserVisibleHint and not through resume.
      super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
      this.context = context;
      this.arguments = arguments;
   }

   @Override
   public int getCount() {
      // Fixed at 4. The title and item switches below must cover positions 0 to 3 to match.
      return 4;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      int titleRes;
      // Positions 0 to 3 map to the sticker, background, font and filter titles. Any other
      // position has no title and returns null.
      if (position != 0) {
         if (position != 1) {
            if (position != 2) {
               if (position != 3) {
                  return null;
               }

               titleRes = R.string.fe;
            } else {
               titleRes = R.string.fo;
            }
         } else {
            titleRes = R.string.b5;
         }
      } else {
         titleRes = R.string.rb;
      }

      return UiUtils.getStringById(this.context, titleRes);
   }

   @Override
   public androidx.fragment.app.Fragment getItem(int position) {
      androidx.fragment.app.Fragment fragment;
      // The fragment order must match the titles: 0 stickers, 1 backgrounds, 2 fonts, 3 filters.
      // Other positions yield null.
      if (position != 0) {
         if (position != 1) {
            if (position != 2) {
               if (position != 3) {
                  fragment = null;
               } else {
                  fragment = new StoreFilterFragment();
               }
            } else {
               fragment = new StoreFontFragment();
            }
         } else {
            fragment = new BackgroundStoreFragment();
         }
      } else {
         fragment = new StickerStoreFragment();
      }

      Bundle arguments;
      // All four fragments receive the same Bundle instance, with STORE_FROM written into it. With
      // a null bundle, fragments get no arguments at all.
      if (fragment != null) {
         arguments = this.arguments;
         if (arguments != null) {
            arguments.putBoolean("STORE_FROM", true);
            fragment.setArguments(this.arguments);
         }
      }

      return fragment;
   }
}
