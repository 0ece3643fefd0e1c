/*
 * Maps a tapped row position to the adapter's folder entry and passes that folder's name to the
 * view's change listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jalralin.collagemaker.activity.gallery.ui.MediaFoldersView;

/**
 * A tap on a folder row tells the folder list's listener which folder was chosen.
 */
public final class OnFolderItemClickListener implements AdapterView.OnItemClickListener {
    public final MediaFoldersView foldersView;

    public OnFolderItemClickListener(MediaFoldersView foldersView) {
        this.foldersView = foldersView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaFolderAdapter adapter = foldersView.adapter;
        // Ignores the tap when the adapter or its folder list is missing or the position falls
        // outside the list, so a list changed under the tap cannot throw.
        if (adapter == null || adapter.folders == null || position < 0 || position >= adapter.folders.size()) {
            return;
        }
        if (foldersView.onMediaClassifyItemChangedListener != null) {
            foldersView.onMediaClassifyItemChangedListener.onMediaClassifyItemChanged(adapter.folders.get(position).folderName);
        }
    }
}
