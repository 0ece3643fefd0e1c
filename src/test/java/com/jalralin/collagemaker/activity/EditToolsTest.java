package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DoodleTool;
import unnamed.FragmentUtils;
import unnamed.GridImageItem;
import unnamed.ItemUtils;

@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {
    private static int tests;
    private ImageEditActivity editor;

    @Before
    public void photos() throws Exception {
        TestPhotos.make(2);
        // The app's click guard keeps its last tap times for the process, while each test's clock
        // starts anew: each test starts an hour later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofHours(++tests));
    }

    /** Filter tool, a filter picked with no cell selected: every cell's photo is redrawn through it; Apply keeps it. */
    @Test
    public void filterRedrawsEveryCell() {
        ImageEditActivity editor = openEditor();
        GridImageItem cell = ItemUtils.getGridContainerItem().gridItems.get(0);
        int before0 = centre(0);
        int before1 = centre(1);
        ImageFilterFragment filter = openFilter(editor);
        pickFilter(editor, 1); // F1, its lookup image a placeholder
        assertNotEquals(before0, centre(0));
        assertNotEquals(before1, centre(1));
        tap(filter.getView().findViewById(R.id.ey));
        assertFalse(filter.isAdded());
        assertEquals("res/lut/F1.png", cell.gpuFilter.filterProperty.getLookupImagePath());
    }

    /** A locked filter (sketch, unpaid user) previews, but Apply shows the pro banner and keeps the screen. */
    @Test
    public void lockedFilterShowsTheProBanner() {
        ImageEditActivity editor = openEditor();
        ImageFilterFragment filter = openFilter(editor);
        pickFilter(editor, 5); // SK-2
        tap(filter.getView().findViewById(R.id.ey));
        assertTrue(editor.findViewById(R.id.lw).isShown()); // the VIP-only banner
        assertTrue(filter.isAdded());
    }

    /** Draw tool: a stroke on the doodle view adds a path to the doodle; undo takes it back, redo returns it. */
    @Test
    public void doodleStrokeAndUndo() {
        ImageEditActivity editor = openEditor();
        tap(editor.mEditToolsMenu.findViewById(R.id.fp));
        View doodleView = editor.findViewById(R.id.l8);
        long t = android.os.SystemClock.uptimeMillis();
        doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 80, 0));
        DoodleTool doodle = ItemUtils.getDoodleTool();
        assertEquals(1, doodle.paths.size());
        assertTrue(doodle.modified);
        tap(editor.findViewById(R.id.l6)); // undo
        assertEquals(0, doodle.paths.size());
        assertEquals(1, doodle.redoPaths.size());
        tap(editor.findViewById(R.id.l5)); // redo
        assertEquals(1, doodle.paths.size());
    }

    private static ImageFilterFragment openFilter(ImageEditActivity editor) {
        tap(editor.mEditToolsMenu.findViewById(R.id.fv));
        ImageFilterFragment filter = (ImageFilterFragment) FragmentUtils.findFragment(editor, ImageFilterFragment.class);
        assertNotNull(filter);
        return filter;
    }

    /** Taps the filter list's item at the position. */
    private static void pickFilter(ImageEditActivity editor, int position) {
        RecyclerView list = editor.findViewById(R.id.mw);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("filter item " + position, holder);
        tap(holder.itemView);
    }

    /** The centre pixel of the cell's photo as the canvas draws it. */
    private static int centre(int cell) {
        Bitmap bitmap = ItemUtils.getGridContainerItem().gridItems.get(cell).getCurrentBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A tap a few seconds after the last one (the click guard), then the work it starts. */
    static void tap(View view) {
        assertNotNull(view);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
        for (int i = 0; i < 20; i++) {
            AppFlow.sleep();
        }
    }

    private ImageEditActivity openEditor() {
        Intent open = AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.pf), 1, 2);
        return editor = AppFlow.openEditor(ImageEditActivity.class, open);
    }

    /** The editor left behind no longer hears the tools menu (as once destroyed). */
    @After
    public void closeEditor() {
        if (editor != null && EventBus.getDefault().isRegistered(editor)) {
            EventBus.getDefault().unregister(editor);
        }
    }
}
