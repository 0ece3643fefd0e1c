package unnamed;

import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;

/**
 * Posted once after the free filter list gets its adapter, when new store filters exist: the list
 * jumps to position 23, where the store filters begin (as ImageFilterFragment does).
 */
public class AdapterPostRunnable implements Runnable {
    private final FreeFilterFragment fragment;

    public AdapterPostRunnable(FreeFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mToolRecyclerView != null) {
            fragment.mToolRecyclerView.scrollToPosition(23);
        }
    }
}
