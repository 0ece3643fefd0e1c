/*
 * Binds color-category titles in a list for the image cutout screen and marks the row the fragment
 * has selected.
 */
package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class CutoutColorAdapter extends BaseListAdapter {
   public final ImageCutoutFragment fragment;

   public CutoutColorAdapter(ImageCutoutFragment fragment, int layoutId, List items) {
      super(layoutId, items);
      this.fragment = fragment;
   }

   @Override
   public void convert(BaseViewHolder holder, Object item) {
      ColorItem colorItem = (ColorItem)item;
      holder.setText(R.id.ac3, colorItem.title);
      // The selected row is the one whose adapter position equals the fragment's
      // selectedTitleIndex. It shows the indicator view and uses one text color.
      if (this.getItemPosition(colorItem) == this.fragment.selectedTitleIndex) {
         UiUtils.setViewVisible(holder.getView(R.id.acl), true);
         holder.setTextColor(R.id.ac3, this.fragment.getResources().getColor(R.color.mr));
      } else {
         // 4 is View.INVISIBLE, so the indicator keeps its space and rows do not shift as the
         // selection moves.
         UiUtils.setVisibilityIfChanged(holder.getView(R.id.acl), 4);
         holder.setTextColor(R.id.ac3, this.fragment.getResources().getColor(R.color.dk));
      }

   }
}
