/*
 * List adapter for a fragment's cutout items. It shows each item's title and highlights the row
 * whose position equals the fragment's mCurrentShapeIndex with an indicator and a different text
 * color.
 */
package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class StickerCutoutAdapter extends BaseListAdapter
{
    public final StickerCutoutFragment fragment;
    
    public StickerCutoutAdapter(final StickerCutoutFragment fragment, final int layoutId, final List list) {
        super(layoutId, list);
        this.fragment = fragment;
    }
    
    @Override
    public void convert(final BaseViewHolder baseViewHolder, final Object o) {
        // Items are cast to ColorItem, so a list holding any other type throws ClassCastException
        // while binding.
        final ColorItem item = (ColorItem)o;
        baseViewHolder.setText(R.id.ac3, (CharSequence)item.title);
        // Position is looked up for each bind, so changing mCurrentShapeIndex only takes effect
        // for rows that are bound again.
        if (this.getItemPosition(item) == this.fragment.mCurrentShapeIndex) {
            UiUtils.setViewVisible(baseViewHolder.getView(R.id.acl), true);
            baseViewHolder.setTextColor(R.id.ac3, this.fragment.getResources().getColor(R.color.mr));
        }
        else {
            // 4 is View.INVISIBLE, so on unselected rows the indicator is hidden but still keeps
            // its space in the layout.
            UiUtils.setVisibilityIfChanged(baseViewHolder.getView(R.id.acl), 4);
            baseViewHolder.setTextColor(R.id.ac3, this.fragment.getResources().getColor(R.color.dk));
        }
    }
}
