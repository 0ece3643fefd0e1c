package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.LayoutActivity;

/** A tap on a piece-count chip shows the page of that count. */
public final class LayoutItemClickListener implements ItemClickListener {
    public final LayoutActivity activity;

    public LayoutItemClickListener(LayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseListAdapter<?, ?> adapter, View view, int position) {
        ((LayoutNumberAdapter) activity.layoutAdapter).setSelectedPosition(position);
        activity.viewPager.setCurrentItem(position);
    }
}
