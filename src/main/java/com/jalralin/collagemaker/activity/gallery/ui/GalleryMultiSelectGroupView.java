/*
 * Builds its children in code: a four-column GridView backed by GalleryAdapter, with a
 * MediaFoldersView stacked over it that stays hidden until toggled. loadMedia either runs a
 * MediaStore query or copies ImageFolderCache on one background thread. Then, on the main thread,
 * it stores the folder map, refreshes the cache and folder list, recomputes select counts and
 * opens the remembered folder. Clicks arrive through the adapter and folder callbacks and go out
 * through the ImageSelectListener. Every selection change ends in updateSelectCounts, which keeps
 * the per-photo counts, the listener and the grid in step.
 */
package com.jalralin.collagemaker.activity.gallery.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BaseGalleryAdapter;
import unnamed.BaseGalleryGroupView;
import unnamed.DensityUtils;
import unnamed.FeatureFlags;
import unnamed.GalleryAdapter;
import unnamed.GalleryCallback;
import unnamed.GalleryModes;
import unnamed.ImageSelectListener;
import unnamed.ImageFolderCache;
import unnamed.ImageSource;
import unnamed.Logger2;
import unnamed.MediaThumbnailLoader;
import unnamed.OnMediaClassifyItemChangedListener;

/**
 * The photo gallery of the picker and of the editors: a grid with the photos of one folder (a
 * camera entry first) and a folder list over it. Photos come from MediaStore through the
 * ContentResolver, grouped by folder, with "/Recent" holding all of them, newest first, and the
 * "/Google Photos", "/Google Drive" and "/Other" entries that let the host open other pickers.
 * In multi-select modes it keeps the selection (a photo may be in it more than once); in the
 * editors the host adds clicked photos itself.
 */
public class GalleryMultiSelectGroupView extends BaseGalleryGroupView
        implements BaseGalleryAdapter.OnItemActionListener, OnMediaClassifyItemChangedListener {
    /**
     * Key of the list that holds every photo. It is also the fallback when a requested folder is
     * missing.
     */
    public static final String RECENT = "/Recent";
    /**
     * Keys put into the map as empty lists. Choosing one forwards the name to the listener instead
     * of showing a grid.
     */
    public static final String[] PICKER_FOLDERS = {"/Google Photos", "/Google Drive", "/Other"};
    public static final int COLUMNS = 4;

    public final MediaFoldersView foldersView;
    public final MediaThumbnailLoader thumbnailLoader;
    /**
     * A single worker thread, so loads run one at a time. release shuts it down and it is never
     * recreated.
     */
    public final ExecutorService loader = Executors.newSingleThreadExecutor();
    /**
     * Posts load results back to the UI thread; detach and release drop callbacks that are still
     * queued.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageSelectListener listener;
    public TreeMap<String, List<ImageSource>> mediaMap;
    public String currentFolder;
    public final ArrayList<ImageSource> selected = new ArrayList<>();
    public int galleryMode;
    /**
     * Default cap on picked photos, used unless a GalleryCallback listener supplies a positive
     * fixed cap.
     */
    public int maxCount = 25;
    public int freeCount;
    public boolean enableMultiSelect = true;
    public boolean isCustomSticker;
    public boolean isFragment;
    public boolean isLayoutActivityEnter;
    /**
     * True from the start of loadMedia until its main-thread callback or detach, which keeps loads
     * from overlapping.
     */
    public boolean loading;
    /**
     * Set once by release. It stops later loads, and a result arriving afterwards touches no
     * views.
     */
    public boolean released;

    public GalleryMultiSelectGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Thumbnails are a quarter of the screen width: 1080 px wide gives 270 px, one column of a
        // full-width grid.
        int thumbSize = DensityUtils.getScreenWidth(context) / COLUMNS;
        thumbnailLoader = new MediaThumbnailLoader(context, thumbSize);

        mGridView = new GridView(context);
        // This id is the one the picker activity's binder looks up for its mGridView field.
        mGridView.setId(R.id.on);
        mGridView.setNumColumns(COLUMNS);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setClipToPadding(false);
        mAdapter = new GalleryAdapter(context, this);
        mAdapter.setThumbSize(thumbSize);
        mGridView.setAdapter(mAdapter);
        addView(mGridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the grid, so it draws above it and covers the grid while visible.
        foldersView = new MediaFoldersView(context, null);
        foldersView.setMediaThumbnailLoader(thumbnailLoader);
        foldersView.setOnMediaClassifyItemChanged(this);
        foldersView.setVisibility(View.GONE);
        addView(foldersView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Height of the gallery panel in the editors: two fifths of the screen. */
    public static int getGroupViewHeight(Context context) {
        // The multiplication comes before the integer division: 2400 px gives 960 and 1001 px
        // gives 400.
        return DensityUtils.getScreenHeight(context) * 2 / 5;
    }

    public int getGroupListHeight(Context context) {
        return getGroupViewHeight(context);
    }

    public int getDesiredHeight() {
        return getGroupViewHeight(getContext());
    }

    public MediaThumbnailLoader getMediaThumbnailLoader() {
        return thumbnailLoader;
    }

    public void setOnSelectedImageChangedListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter gets the mode too, and the grid is redrawn with it.
     */
    public void setGalleryMode(int mode) {
        galleryMode = mode;
        mAdapter.mode = mode;
        mAdapter.notifyDataSetChanged();
    }

    public void setEnableMultiSelect(boolean enable) {
        enableMultiSelect = enable;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** Photos the free editor already holds; they count toward the cap. */
    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setIsCustomSticker(boolean customSticker) {
        isCustomSticker = customSticker;
    }

    public void setIsFragment(boolean fragment) {
        isFragment = fragment;
    }

    public void setIsLayoutActivityEnter(boolean layoutActivityEnter) {
        isLayoutActivityEnter = layoutActivityEnter;
    }

    public void setFoldersListBottomMargin(int bottomMargin) {
        foldersView.setFoldersListBottomMargin(bottomMargin);
    }

    /** The editors' gallery picks several photos by its mode bit, the picker screen by the app mode. */
    public boolean isMultiSelect() {
        // enableMultiSelect false forces single select in both cases, even for a fragment whose
        // mode has the multi-select bit.
        return enableMultiSelect && (isFragment ? GalleryModes.isMultiSelectMode(galleryMode)
                : !isCustomSticker && FeatureFlags.isMultipleMode());
    }

    // ---- selection ----

    /** A copy of the selection, in the order the photos were picked. */
    public ArrayList<ImageSource> getSelectedInfos() {
        return new ArrayList<>(selected);
    }

    public int getSelectedSize() {
        return selected.size();
    }

    public boolean isSelected(ImageSource source) {
        // contains compares with equals, so a different ImageSource object equal to a selected one
        // also counts.
        return source != null && selected.contains(source);
    }

    /**
     * Replaces the selection with the non-null entries of uris, keeping their order and
     * duplicates; null just clears it. Counts and the listener are updated afterwards.
     */
    public void setSelectedUris(List<ImageSource> uris) {
        selected.clear();
        if (uris != null) {
            for (ImageSource source : uris) {
                if (source != null) {
                    selected.add(source);
                }
            }
        }
        updateSelectCounts();
    }

    /**
     * Unlike the other selection changes, this one also tells a GalleryCallback listener that the
     * gallery was cleared.
     */
    public void clearSelection() {
        selected.clear();
        updateSelectCounts();
        if (listener instanceof GalleryCallback) {
            ((GalleryCallback) listener).onGalleryCleared();
        }
    }

    /** Takes the photo out of the selection, at position when it is there, else its last copy. */
    public void removeSelectedItem(ImageSource source, int position) {
        // The given position is used only if it is in range and holds an equal photo; otherwise
        // the last equal copy is removed. With [A, B, A] and position -1, the A at index 2 goes. A
        // photo that is not selected changes nothing and notifies no one.
        if (position >= 0 && position < selected.size() && selected.get(position).equals(source)) {
            selected.remove(position);
        } else {
            int index = selected.lastIndexOf(source);
            if (index < 0) {
                return;
            }
            selected.remove(index);
        }
        updateSelectCounts();
    }

    /** Sets each shown photo's count of copies in the selection and redraws the grid. */
    public void updateSelectCounts() {
        if (mediaMap != null) {
            for (List<ImageSource> list : mediaMap.values()) {
                for (ImageSource source : list) {
                    // Header entries such as the camera cell get 0. Other photos get how many
                    // equal entries the selection holds, so [A, B, A] gives A 2 and B 1. The cost
                    // grows with the number of listed photos times the selection size.
                    source.selectCount = source.isHeaderEntry() ? 0 : Collections.frequency(selected, source);
                }
            }
        }
        if (listener != null) {
            listener.onSelectedSizeChanged(selected.size());
        }
        mAdapter.notifyDataSetChanged();
    }

    // ---- clicks ----

    @Override
    public void onItemClick(ImageSource source, int position) {
        // While the base view's selectionLocked is set, clicks do nothing.
        if (source == null || listener == null || selectionLocked) {
            return;
        }
        if (source.isHeaderEntry()) {
            listener.startCamera(maxCount);
            return;
        }
        if (source.isUnavailable()) {
            AppUtils.showToast(getContext().getString(R.string.mf), Toast.LENGTH_SHORT);
            return;
        }
        // Fires before the mode checks, so the preview happens in single and multi select alike,
        // though not for the camera cell or unavailable photos.
        if (listener instanceof GalleryCallback) {
            ((GalleryCallback) listener).onItemPreview(source);
        }
        if (!isMultiSelect()) {
            listener.onSingleImageSelected(source);
            return;
        }
        // Inside an editor the host decides what a click adds, so the selection here stays
        // unchanged.
        if (isFragment) {
            listener.onImageClicked(source);
            return;
        }
        // A positive fixed cap from a GalleryCallback overrides maxCount, and freeCount counts
        // toward it. With cap 25, freeCount 20 and 5 selected, 5 + 20 >= 25, so the click only
        // shows the limit toast.
        int cap = listener instanceof GalleryCallback && ((GalleryCallback) listener).getFixedMaxCount() > 0
                ? ((GalleryCallback) listener).getFixedMaxCount() : maxCount;
        if (selected.size() + freeCount >= cap) {
            AppUtils.showToast(getContext().getString(R.string.cb, String.valueOf(cap)), Toast.LENGTH_SHORT);
            return;
        }
        // The same photo may be added again, which raises its count.
        selected.add(source);
        updateSelectCounts();
        if (listener instanceof GalleryCallback) {
            ((GalleryCallback) listener).onSelectedListChanged(getSelectedInfos(), source);
        }
    }

    @Override
    public void onItemSelectClick(ImageSource source, int position) {
        if (source == null || selectionLocked) {
            return;
        }
        // Passing -1 never matches a position, so the last copy of the photo is removed.
        removeSelectedItem(source, -1);
        if (listener != null) {
            // The listener receives a copy of the selection taken after the removal, along with
            // the removed photo.
            listener.replaceSelectedItem(getSelectedInfos(), source);
        }
    }

    public View getItemView(int position) {
        // Converts an adapter position into a child index. Only visible rows have child views:
        // with the first visible position at 12, position 15 gives child 3, and off-screen
        // positions give null.
        int index = position - mGridView.getFirstVisiblePosition();
        return index >= 0 && index < mGridView.getChildCount() ? mGridView.getChildAt(index) : null;
    }

    // ---- folders ----

    public boolean isFolderListShowing() {
        return foldersView.getVisibility() == View.VISIBLE;
    }

    public void toggleFolderList() {
        if (isFolderListShowing()) {
            hideFolderList();
        } else if (listener == null || listener.canSwitchFolder()) {
            foldersView.setVisibility(View.VISIBLE);
            mIsShown = false;
            if (listener != null) {
                listener.setSignMoreLessIcon(true);
            }
        }
    }

    public void hideFolderList() {
        foldersView.setVisibility(View.GONE);
        mIsShown = true;
        if (listener != null) {
            listener.setSignMoreLessIcon(false);
        }
    }

    /** The user started dragging the photo grid (EditLayoutView): an open folder list closes. */
    public void onGridTouchScroll() {
        if (isFolderListShowing()) {
            hideFolderList();
        }
    }

    @Override
    public void onMediaClassifyItemChanged(String folder) {
        // The list closes first, even when the name is empty.
        hideFolderList();
        if (TextUtils.isEmpty(folder)) {
            return;
        }
        for (String picker : PICKER_FOLDERS) {
            if (picker.equalsIgnoreCase(folder)) {
                if (listener != null) {
                    listener.onSelectedFolderChanged(folder);
                }
                return;
            }
        }
        // Only real folders are saved, so the next loadMedia reopens this one; picker entries
        // never reach the preferences.
        AppPreferences.getKv().edit().putString("RecentPhotoFolder", folder).apply();
        showFolder(folder);
    }

    public void showFolder(String folder) {
        if (mediaMap == null) {
            return;
        }
        // An unknown name, such as a saved folder that no longer holds photos, falls back to
        // /Recent. currentFolder and the listener then get /Recent, not the name that was asked
        // for.
        List<ImageSource> list = mediaMap.get(folder);
        if (list == null) {
            folder = RECENT;
            list = mediaMap.get(RECENT);
        }
        currentFolder = folder;
        // If even /Recent is missing, the grid shows an empty list instead of keeping stale items.
        mAdapter.items = list != null ? list : new ArrayList<ImageSource>();
        mAdapter.notifyDataSetChanged();
        // Scrolls back to the top for the new folder.
        mGridView.setSelection(0);
        mIsShown = true;
        Set<String> selectedFolders = new HashSet<>();
        selectedFolders.add(folder);
        foldersView.setSelectedFolders(selectedFolders);
        if (listener != null) {
            listener.onSelectedFolderChanged(folder);
        }
    }

    // ---- lifecycle and loading ----

    public void start() {
        // Loads only when no map exists yet; an existing map is left as is.
        if (mediaMap == null) {
            loadMedia();
        }
    }

    /** Loads the photos the first time, later only redraws the grid. */
    public void refresh() {
        if (mediaMap == null) {
            loadMedia();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void pause() {
    }

    public void detach() {
        // Drops queued callbacks and clears loading so a later loadMedia can queue a new load. A
        // query still running will post its result when it finishes.
        mainHandler.removeCallbacksAndMessages(null);
        loading = false;
    }

    public void release() {
        // Set first; shutdownNow interrupts the worker and refuses new tasks. loadMedia returns
        // early once released is set, so it never submits to the stopped executor.
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        loader.shutdownNow();
        listener = null;
    }

    public void loadMedia() {
        if (loading || released) {
            return;
        }
        // Set before the task is queued, so a second call during the load returns at once.
        loading = true;
        // The worker uses the application context, so the task does not hold this view's context.
        final Context context = getContext().getApplicationContext();
        loader.execute(new Runnable() {
            @Override
            public void run() {
                // The last listing is reused until someone clears ImageFolderCache.
                final TreeMap<String, List<ImageSource>> cached = ImageFolderCache.folders;
                // A non-empty cache is copied as a map only, so its lists and ImageSource objects
                // are shared with the cache and with earlier maps; updateSelectCounts therefore
                // writes counts on shared objects.
                final TreeMap<String, List<ImageSource>> map = cached != null && !cached.isEmpty()
                        ? new TreeMap<>(cached) : queryMedia(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even after release, so the flag never stays set.
                        loading = false;
                        if (released) {
                            return;
                        }
                        mediaMap = map;
                        // Stores a copy of the map as the cache, which lets the next load skip the
                        // MediaStore query.
                        ImageFolderCache.folders = new TreeMap<>(map);
                        foldersView.setMediaFolders(map);
                        // Counts are set before the folder is shown, so the first draw already
                        // marks the selected photos.
                        updateSelectCounts();
                        // Opens the folder saved in preferences, or /Recent when none is saved.
                        showFolder(AppPreferences.getKv().getString("RecentPhotoFolder", RECENT));
                    }
                });
            }
        });
    }

    /**
     * All images in MediaStore, newest first, by folder. Every folder list starts with a camera
     * entry. Without the storage permission the lists hold only that entry.
     */
    public static TreeMap<String, List<ImageSource>> queryMedia(Context context) {
        TreeMap<String, List<ImageSource>> map = new TreeMap<>();
        List<ImageSource> recent = new ArrayList<>();
        // The camera cell goes first, ahead of every photo.
        recent.add(newCameraEntry());
        map.put(RECENT, recent);
        for (String picker : PICKER_FOLDERS) {
            map.put(picker, new ArrayList<ImageSource>());
        }
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        // Rows come newest first, and each list is filled in cursor order, so every list is newest
        // first after its camera cell. A failure part-way through keeps the photos already read.
        try (Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    Uri uri = Uri.withAppendedPath(contentUri, String.valueOf(cursor.getLong(idColumn)));
                    ImageSource source = new ImageSource(uri, path, 0);
                    // DATE_MODIFIED is in seconds; multiplying by 1000 gives milliseconds, so 90
                    // becomes 90000.
                    source.lastModified = cursor.getLong(dateColumn) * 1000L;
                    // The folder key is the parent directory path, so /a/b/c.jpg gives /a/b. A
                    // null path leaves the photo only in /Recent.
                    String folder = path != null ? new File(path).getParent() : null;
                    source.folder = folder;
                    recent.add(source);
                    if (folder != null) {
                        List<ImageSource> list = map.get(folder);
                        // A folder's list is created with its first photo and starts with its own
                        // camera cell.
                        if (list == null) {
                            list = new ArrayList<>();
                            list.add(newCameraEntry());
                            map.put(folder, list);
                        }
                        list.add(source);
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger2.log("GalleryMultiSelectGroupView", "query media failed: " + e);
        }
        return map;
    }

    /**
     * Creates the camera cell that heads every list. Each call makes a new object, so each list
     * holds its own.
     */
    public static ImageSource newCameraEntry() {
        ImageSource camera = new ImageSource();
        camera.type = ImageSource.TYPE_CAMERA;
        return camera;
    }
}
