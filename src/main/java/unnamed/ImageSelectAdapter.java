/*
 * Binds a list of selectable preview entries into rounded image views. Each row shows either an
 * image resource or, for a ColorPalette.Item without one, a left-to-right gradient of its colours.
 * A foreground marks the selected row, and a badge is shown on locked entries while the user has
 * no purchase. Selection is a single position kept here, and changing it rebinds the whole list.
 */
package unnamed;

import com.makeramen.roundedimageview.RoundedImageView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class ImageSelectAdapter extends BaseListAdapter {
   /**
    * An entry of the list: its preview image (0 draws the entry's colours instead, see
    * ColorPalette.Item) and whether it is locked for users without a purchase.
    */
   public static class Entry {
      public int imageResId;
      public boolean locked;
   }

   /**
    * -1 means nothing is selected, because no item's index matches it.
    */
   public int selectedPosition = -1;

   public ImageSelectAdapter(List<? extends Entry> items) {
      super(R.layout.f7, items);
   }

   public Entry getItem(int position) {
      // Returns null for positions outside the list, for example -1 or data.size(), instead of
      // throwing.
      return position >= 0 && position < data.size() ? (Entry) data.get(position) : null;
   }

   public void setSelectedPosition(int position) {
      this.selectedPosition = position;
      // Every row is rebound, so both the old and the new selection redraw their foregrounds.
      this.notifyDataSetChanged();
   }

   @Override
   public void convert(BaseViewHolder holder, Object item) {
      Entry image = (Entry) item;
      RoundedImageView imageView = holder.findView(R.id.sh);
      // An entry with resource 0 that is not a ColorPalette.Item gets no image set here, so the
      // view keeps whatever it last showed.
      if (image.imageResId != 0) {
         holder.setImageResource(R.id.sh, image.imageResId);
      } else if (image instanceof ColorPalette.Item) {
         imageView.setImageDrawable(new android.graphics.drawable.GradientDrawable(
                 android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
                 ((ColorPalette.Item) image).colors));
      }
      // Selection is matched against the item's index in the data, not the holder's position.
      if (this.selectedPosition == this.indexOfItem(image)) {
         imageView.setForeground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.a07));
         imageView.setSelected(true);
      } else {
         imageView.setForeground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.a06));
         imageView.setSelected(false);
      }

      // For example, a locked entry shows the badge only while BillingState reports no purchase.
      // Unlocked entries never show it.
      boolean badgeVisible = !BillingState.isPurchased(this.getContext()) && image.locked;
      holder.setVisible(R.id.py, badgeVisible);
   }
}
