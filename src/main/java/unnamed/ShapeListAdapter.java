/*
 * Puts each ColorItem's title into R.id.ac3 and, on every bind, compares its position with
 * fragment.selectedIndex. The selected row shows the R.id.acl view and uses colour R.color.mr;
 * other rows hide that view and use R.color.dk. Rows are not redrawn when selectedIndex changes
 * until the adapter is notified.
 */
package unnamed;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeStickerCutoutFragment;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The shape group row of the free sticker cutout: each group's title, with the current group
 * (the fragment's selectedIndex) marked and coloured.
 */
public class ShapeListAdapter extends BaseListAdapter<ColorItem, BaseViewHolder> {
    public final FreeStickerCutoutFragment fragment;

    public ShapeListAdapter(FreeStickerCutoutFragment fragment, int layoutId, List<ColorItem> list) {
        super(layoutId, list);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, ColorItem item) {
        holder.setText(R.id.ac3, item.title);
        if (getItemPosition(item) == fragment.selectedIndex) {
            UiUtils.setViewVisible(holder.getView(R.id.acl), true);
            holder.setTextColor(R.id.ac3, fragment.getResources().getColor(R.color.mr));
        } else {
            // 4 is View.INVISIBLE, so the marker keeps its space and the title does not shift
            // between states.
            UiUtils.setVisibilityIfChanged(holder.getView(R.id.acl), 4);
            holder.setTextColor(R.id.ac3, fragment.getResources().getColor(R.color.dk));
        }
    }
}
