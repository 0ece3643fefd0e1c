package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

/**
 * Filter list clicks of the custom sticker filter panel: a new row is selected and applied when
 * its files are present, otherwise they are downloaded (or, offline, kept as the pending item).
 */
public class FilterItemClickListener implements RecyclerViewScrollHelper.OnItemClickListener {
    public final ImageCustomStickerFilterFragment fragment;

    public FilterItemClickListener(ImageCustomStickerFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position, View view) {
        ImageCustomStickerFilterFragment f = fragment;
        // -1: the holder has no adapter position. Tapping the applied row does nothing.
        if (position == -1 || f.filterAdapter == null || position == f.selectedPosition) {
            return;
        }
        f.hideProBanners();
        FilterItem2 item = f.filterAdapter.getItem(position);
        if (item == null) {
            return;
        }
        f.updateAlphaSeekBar(position, item.property);
        f.filterAdapter.setSelectedIndex(position);
        // The previously applied row goes back to full alpha before selectedPosition moves.
        f.filterAdapter.getItem(f.selectedPosition).property.setAlpha(1.0f);
        f.applyFilterItem(item);
        boolean sketchReady = !item.name.startsWith("SK-") || item.name.equals("SK-2")
                || FileUtils.isFileExists(item.property.getSkPath());
        boolean lookupReady = item.name.startsWith("SK-") || item.resource == null
                || FileUtils.isFileExists(item.property.getLookupImagePath());
        if (sketchReady && lookupReady) {
            try {
                f.mFilterProperty = (FilterProperty) item.property.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return;
            }
            f.selectedPosition = position;
            f.mSelectedAdjustIndex = 0;
            f.refreshSelectedItem();
            f.showFilterName(item.name);
            f.onEditReset();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(f.appContext)) {
            f.selectedItem = item;
            ToastCompat.makeText(f.appContext, R.string.lo, 0).show();
            return;
        }
        Logger2.log("ImageFilterFragment", "onClickAdapter begin download");
        CloudStoreManager.getInstance().downloadPiece(item.resource, item.index);
    }
}
