/*
 * A list of media folders that turns a map of folder names to media lists into rows for its
 * adapter and marks rows as selected by name. setMediaThumbnailLoader must run first, because it
 * creates the adapter that setMediaFolders and setSelectedFolders write into. Clicks on rows go to
 * an OnFolderItemClickListener that is given this view.
 */
package com.jalralin.collagemaker.activity.gallery.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ImageSource;
import unnamed.MediaFolderInfo;
import unnamed.MediaFolderAdapter;
import unnamed.OnMediaClassifyItemChangedListener;
import unnamed.OnFolderItemClickListener;
import unnamed.MediaThumbnailLoader;

public class MediaFoldersView extends LinearLayout {

    public static final int DEFAULT_INDEX = 0;

    public LinearLayout foldersContainer;
    public ListView listView;
    public MediaFolderAdapter adapter;

    public OnMediaClassifyItemChangedListener onMediaClassifyItemChangedListener;

    public MediaFoldersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.g7, this);

        // Colour 0 is fully transparent ARGB, so whatever lies behind the view shows through.
        setBackgroundColor(0);

        listView = findViewById(R.id.nh);

        foldersContainer = findViewById(R.id.ng);

        //set listView item click
        listView.setOnItemClickListener(new OnFolderItemClickListener(this));
    }

    public void setFoldersListBottomMargin(int bottomMargin) {
        if (null != foldersContainer) {
            // The cast needs the container's parent to supply LinearLayout parameters; setting
            // them again makes the layout run once more with the new margin.
            LayoutParams layoutParams = (LayoutParams) foldersContainer.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            foldersContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * build the folder list shown by the adapter
     *
     * @param mediaMap folders and their media
     */
    public void setMediaFolders(TreeMap<String, List<ImageSource>> mediaMap) {
        // A null map leaves the adapter's current rows as they are.
        if (null == mediaMap) {
            return;
        }
        Set<String> foldersName = mediaMap.keySet();
        List<MediaFolderInfo> mediaFolders = new ArrayList<>();

        for (String folderName : foldersName) {
            // These three names always get a row with only a name set, with no preview path and no
            // count, whatever their lists hold.
            if (folderName.equalsIgnoreCase("/Google Photos") || folderName.equalsIgnoreCase("/Google Drive") || folderName.equalsIgnoreCase("/Other")) {
                MediaFolderInfo f = new MediaFolderInfo();
                f.folderName = folderName;
                mediaFolders.add(f);
                continue;
            }

            List<ImageSource> arrayList = mediaMap.get(folderName);

            if (null == arrayList) {
                continue;
            }
            // Folders with fewer than two entries, and folders whose list is null, get no row at
            // all.
            if (arrayList.size() >= 2) {
                int defaultIndex = 0;
                ImageSource mediaInfo = arrayList.get(defaultIndex);

                // A header entry at index 0 is never used as the preview, so the preview moves to
                // index 1.
                if (mediaInfo.isHeaderEntry()) {
                    defaultIndex = 1;
                    mediaInfo = arrayList.get(defaultIndex);
                }

                // Example: a list of size 2 with a header at index 0 and a non-previewable item at
                // index 1 reaches index 2 and is skipped. With size 3, index 2 becomes the preview
                // instead.
                if (mediaInfo.isNotPreviewable()) {
                    defaultIndex = defaultIndex + 1;
                    if (defaultIndex == 2 && arrayList.size() == 2) {
                        continue;
                    }
                    mediaInfo = arrayList.get(defaultIndex);
                }

                MediaFolderInfo f = new MediaFolderInfo();
                f.imagePath = mediaInfo.getPath();
                f.folderName = folderName;
                // The count is the full list size, so it includes any header entry.
                f.count = arrayList.size();
                mediaFolders.add(f);

            }

        }

        // Each call creates new row objects, so selection flags from earlier rows do not carry
        // over.
        adapter.folders = mediaFolders;
        adapter.notifyDataSetChanged();
    }

    public void setMediaThumbnailLoader(MediaThumbnailLoader thumbnailLoader) {
        if (null != thumbnailLoader) {
            adapter = new MediaFolderAdapter(getContext(), thumbnailLoader);
            listView.setAdapter(adapter);
        }
    }

    public void setOnMediaClassifyItemChanged(OnMediaClassifyItemChangedListener listener) {
        onMediaClassifyItemChangedListener = listener;
    }

    public void setSelectedFolders(Set<String> selectedPaths) {
        if (null == adapter) {
            return;
        }
        if (null == selectedPaths) {
            return;
        }

        final List<MediaFolderInfo> list = adapter.folders;

        if (null != list && list.size() > 0) {
            // An empty set clears every row's selection.
            if (selectedPaths.size() == 0) {
                Iterator<MediaFolderInfo> iterator = adapter.folders.iterator();
                while (iterator.hasNext()) {
                    iterator.next().selectStatus = false;
                }

            } else {
                for (MediaFolderInfo mediaFolderInfo : adapter.folders) {

                    // The flag is set to false for each name that does not match, until a match
                    // sets it to true and stops the loop. A row therefore ends up selected only if
                    // at least one name matches it.
                    for (String selectedPath : selectedPaths) {


                        if (TextUtils.equals(mediaFolderInfo.folderName, selectedPath)) {
                            mediaFolderInfo.selectStatus = true;
                            break;
                        } else {
                            mediaFolderInfo.selectStatus = false;
                        }
                    }

                }
            }
        }

        adapter.notifyDataSetChanged();
    }

}
