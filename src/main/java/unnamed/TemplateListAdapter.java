/*
 * Binds sticker packages to list rows: title, an icon loaded with Glide, margins and a selection
 * animation. Each row gets a 14dp start margin and the last row a 14dp end margin too. Only while
 * selectionEnabled is true does the row at selectedPosition play its Lottie animation and hide the
 * sc view; all other rows cancel the animation and show sc. Rows rebind only when the adapter is
 * notified, so changing these fields alone changes nothing on screen.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class TemplateListAdapter extends BaseListAdapter {
    public boolean selectionEnabled = false;
    /**
     * The initial -1 matches no row, so nothing animates until a position is set.
     */
    public int selectedPosition = -1;

    public TemplateListAdapter(List<StickerPackage> data) {
        super(R.layout.f4, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        StickerPackage sticker = (StickerPackage) o;
        baseViewHolder.setText(R.id.ac3, CategoryKeyUtil.getTitle(sticker.titles));
        com.bumptech.glide.Glide.with(getContext()).load(sticker.iconPath).into(
                (ImageView) baseViewHolder.getView(R.id.sx));
        // add margin left and right
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                ((LinearLayout) baseViewHolder.getView(R.id.jk)).getLayoutParams();
        // the last one also gets an end margin
        if (getItemPosition(sticker) == getItemCount() - 1) {
            params.setMarginEnd(DensityUtils.dpToPx(getContext(), 14.0f));
            params.setMarginStart(DensityUtils.dpToPx(getContext(), 14.0f));
        } else {
            params.setMarginStart(DensityUtils.dpToPx(getContext(), 14f));
            // The end margin is reset to 0 because a recycled view may still carry the last row's
            // margin.
            params.setMarginEnd(0);
        }

        LottieAnimationView lottieView = (LottieAnimationView) baseViewHolder.getView(R.id.vi);

        if (selectionEnabled && selectedPosition == getItemPosition(sticker)) {
            UiUtils.setViewVisible(lottieView, true);
            UiUtils.setViewVisible(baseViewHolder.getView(R.id.sc), false);

            lottieView.playAnimation();
        } else {
            UiUtils.setViewVisible(lottieView, false);
            UiUtils.setViewVisible(baseViewHolder.getView(R.id.sc), true);
            lottieView.cancelAnimation();
        }
    }
}
