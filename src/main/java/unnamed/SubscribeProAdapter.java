/*
 * Feeds a looping row of subscription promo tiles, each an image with a title, to a RecyclerView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photogridmaker.photocollage.photogrid.R;

/**
 * 循环滚动的订阅广告的adapter
 */

public class SubscribeProAdapter extends RecyclerView.Adapter {

    public final SubscribeProFragment fragment;
    public final int[] imageIds;
    public final String[] titles;

    public SubscribeProAdapter(final SubscribeProFragment fragment, final int[] imageIds, final String[] titles) {
        this.fragment = fragment;
        this.imageIds = imageIds;
        this.titles = titles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout's root params are dropped and fixed
        // 110 dp square params are set here instead.
        View view = LayoutInflater.from(fragment.mContext).inflate(R.layout.f_, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                DensityUtils.dp2px(fragment.mContext, 110.0f),
                DensityUtils.dp2px(fragment.mContext, 110.0f)));
        return new BaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The near-endless count lets the list keep scrolling, and onBindViewHolder wraps
        // positions back onto the arrays.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // Example: with three images, position 7 shows index 1. imageIds must be non-empty, and
        // titles must be at least as long as imageIds.
        int index = position % imageIds.length;
        viewHolder.setImageResource(R.id.sz, imageIds[index]);
        viewHolder.setText(R.id.abw, titles[index]);
    }
}
