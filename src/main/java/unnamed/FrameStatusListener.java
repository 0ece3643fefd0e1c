package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameFragment;

/**
 * Waits for the store's frame list after FrameFragment was recreated with nothing fetched yet;
 * then fills the list, reselects the saved index and unregisters.
 */
public class FrameStatusListener implements CloudStoreManager.StatusListener {
    private final FrameFragment fragment;
    private final int selectedIndex;

    public FrameStatusListener(FrameFragment fragment, int selectedIndex) {
        this.fragment = fragment;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onStatusChanged(int storeType, boolean visiable) {
        // 5 is the status the fragment itself waits for (frame list loaded).
        if (storeType != 5 || !visiable) {
            return;
        }
        // Removed after this delivery: the store is still walking its listener list.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CloudStoreManager.getInstance().listeners.remove(FrameStatusListener.this);
            }
        });
        if (fragment.frameAdapter == null || !fragment.isAdded()) {
            return;
        }
        fragment.frameAdapter.reloadData();
        fragment.frameAdapter.notifyDataSetChanged();
        fragment.selectFrame(selectedIndex);
        if (fragment.mFrameRecyclerView != null) {
            fragment.mFrameRecyclerView.scrollToPosition(selectedIndex);
        }
    }
}
