package unnamed;

import com.makeramen.roundedimageview.RoundedImageView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class ImageSelectAdapter extends BaseListAdapter {
   /**
    * -1 marks no selection. Set it through setSelectedPosition so bound rows get redrawn.
    */
   public int selectedPosition = -1;

   public ImageSelectAdapter(List<ImageItem> items) {
      super(R.layout.f7, items);
   }

   public void setSelectedPosition(int position) {
      this.selectedPosition = position;
      this.notifyDataSetChanged();
   }

   @Override
   public void convert(BaseViewHolder holder, Object item) {
      ImageItem image = (ImageItem)item;
      holder.setImageResource(R.id.sh, image.imageResId);
      RoundedImageView imageView = holder.findView(R.id.sh);
      // Selection follows the item's position in the list, not the item, so reordering moves the
      // highlight.
      if (this.selectedPosition == this.indexOfItem(image)) {
         imageView.setForegroundResource(R.drawable.a07);
         imageView.setSelected(true);
      } else {
         imageView.setForegroundResource(R.drawable.a06);
         imageView.setSelected(false);
      }

      // The badge shows only for locked items while no purchase has been made.
      boolean badgeVisible = !BillingState.isPurchased(this.getContext()) && image.locked;
      holder.setVisible(R.id.py, badgeVisible);
   }
}
