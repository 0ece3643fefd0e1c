/*
 * Turns a thumbnail tap into an action. Position 0 opens the gallery picker. Other positions mark
 * the thumbnail selected, then apply either a blur item or, when one is set, the custom image.
 */
package unnamed;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameBackgroundFragment;

/** Taps on the blur-source thumbnails of FrameBackgroundFragment. */
public class FrameBackgroundListener extends RecyclerItemClickListener {
    public final FrameBackgroundFragment fragment;

    public FrameBackgroundListener(FrameBackgroundFragment frameBackgroundFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = frameBackgroundFragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        FrameBackgroundFragment frameBackgroundFragment = this.fragment;
        if (position == 0) {
            int defaultIndex = FrameBackgroundFragment.DEFAULT_INDEX;
            frameBackgroundFragment.selectFromGallery();
            return;
        }
        // The adapter marks the selection before the choice is applied.
        frameBackgroundFragment.thumbnailAdapter.setSelected(frameBackgroundFragment.bitmaps, position, frameBackgroundFragment.customUri);
        FrameBackgroundFragment current = this.fragment;
        Uri uri = current.customUri;
        // With a custom background, position 1 is that image and the items shift by one.
        if (uri == null) {
            // Without a custom image the items start at position 1, so position 3 maps to index 2.
            // With one, position 3 maps to index 1.
            FrameBackgroundFragment.selectBlurItem(current, current.thumbnailItems.get(position - 1));
        } else if (position == 1) {
            current.setCustomBackground(uri);
        } else {
            FrameBackgroundFragment.selectBlurItem(current, current.thumbnailItems.get(position - 2));
        }
    }
}
