/*
 * Robolectric tests of the photo picker and of the galleries behind it. They cover the picker's
 * grid, edit, mirror and batch modes, its folder list and system-picker entry, the grid editor's
 * in-editor gallery, and the layout picker. Most tests open the picker with AppFlow.openPicker and
 * a home-screen button id, tap gallery cells with AppFlow.cell, and read the intent the picker
 * starts. Before each test, fresh photos are written and the shadow clock moves ahead by a growing
 * number of hours. The editor field is set only by tests that build the editor themselves, and
 * @After tears that editor down.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.gallery.ui.MediaFoldersView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.FragmentUtils;
import unnamed.GridImageItem;
import unnamed.ItemUtils;
import unnamed.ImageSource;
import unnamed.LayoutCatalog;
import unnamed.LayoutDataBean;
import unnamed.LayoutPickFragment;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    private static int runs;

    /**
     * Set by openGridEditor and by layoutsGalleryFillsTheChosenLayoutsCells; it stays null in the
     * other tests, so leave() does nothing for them.
     */
    private ActivityController<ImageEditActivity> editor;

    /** An editor a test opened leaves as the app's own Back does, so it stops getting the tools menus' events. */
    @After
    public void leave() {
        if (editor != null) {
            // Runs pause, stop and destroy in that order, as a normal exit does. Clearing the
            // field keeps the next test from tearing it down again.
            editor.pause().stop().destroy();
            editor = null;
        }
    }

    @Before
    public void photos() throws Exception {
        // Three photos give the gallery four cells: the camera entry at position 0, then the
        // photos at 1 to 3.
        TestPhotos.make(3);
        // The app's click guard keeps its last tap times for the process, while each test's clock starts anew.
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
    }

    /** Grid on the home screen opens the picker; two photos picked and Next open the grid editor. */
    @Test
    public void gridPicksTwoPhotosAndOpensTheEditor() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        assertEquals(4, grid.getAdapter().getCount()); // the camera entry and the three photos
        // Positions 1 and 2 are the first two photos, since cell 0 is the camera entry.
        AppFlow.cell(grid, 1).performClick();
        AppFlow.cell(grid, 2).performClick();
        assertEquals(2, picker.mGalleryView.getSelectedSize());

        picker.findViewById(R.id.gj).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<ImageSource> paths = editor.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
        assertEquals(2, paths.size());
        // Each picked path must lie directly in the app's external Pictures directory, which shows
        // the intent carries the files shown in the gallery.
        File photos = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (ImageSource photo : paths) {
            assertEquals(photos, new File(photo.path).getParentFile());
        }
    }

    /** The picker's photo cells show their photos: a cell's centre has its photo's colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the cell's pixels
    public void cellsShowTheirPhotos() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        View cell = AppFlow.cell(grid, 1);
        // The thumbnail is set after the cell appears, so the test waits for the image view's
        // drawable before drawing the cell.
        AppFlow.waitFor("the cell's thumbnail", () -> ((ImageView) cell.findViewById(R.id.oh)).getDrawable() != null);
        Bitmap shown = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(shown));
        // The source photo is decoded from the path of the cell's item, found through the cell's
        // position. Its pixel at (20, 15) is compared with the cell's centre pixel by
        // GridEditorTest.assertColour.
        Bitmap photo = BitmapFactory.decodeFile(((ImageSource) grid.getItemAtPosition(grid.getPositionForView(cell))).path);
        GridEditorTest.assertColour(photo.getPixel(20, 15), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** At 360x720 dp the picker's Back and folder chooser, and once a photo is picked Clear and Next, lie on the screen with a size. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void pickerControlsAreOnTheScreen() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        AppFlow.cell(picker.mGalleryView.findViewById(R.id.on), 1).performClick();
        // One second of looper time lets the views that appear after the first pick settle before
        // their bounds are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // f0 is Back and fa the folder chooser, as other tests here use them, and gj is Next. Each
        // view must lie on the 360x720 dp screen with a size.
        for (int id : new int[] {R.id.f0, R.id.fa, R.id.fb, R.id.gj}) {
            GridEditorTest.assertOnScreen(picker.findViewById(id));
        }
    }

    /** Next with no photo selected starts nothing and leaves the picker open. */
    @Test
    public void nextWithoutPhotosStaysInThePicker() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        picker.findViewById(R.id.gj).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    /** Edit: one photo tapped opens the single-photo editor with just that photo. */
    @Test
    public void editPicksOnePhotoAndOpensItsEditor() {
        // In edit mode a single tap opens the editor, with no Next step.
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pg);
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        // Position 2 is the second photo, after the camera entry at 0.
        AppFlow.cell(grid, 2).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<ImageSource> paths = editor.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
        assertEquals(1, paths.size());
        // The intent's only path must equal the adapter's item at the tapped position.
        assertEquals(((ImageSource) grid.getAdapter().getItem(2)).path, paths.get(0).path);
        assertTrue(picker.isFinishing());
    }

    /** Mirror: one photo tapped opens the editor with the mirror tool to show (type 12). */
    @Test
    public void mirrorPicksOnePhotoAndOpensTheMirrorTool() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pi);
        AppFlow.cell(picker.mGalleryView.findViewById(R.id.on), 1).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        // The default of -1 makes a missing extra fail this check instead of reading as 0.
        assertEquals(12, editor.getIntExtra("STORE_AUTOSHOW_TYPE", -1));
        assertEquals(1, editor.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS").size());
    }

    /** Batch (home reopens the picker in mode 16): the hint shows its cap of 10, Next opens the batch editor. */
    @Test
    public void batchModePicksUpToTenAndOpensTheBatchEditor() throws Exception {
        // Eleven photos are one more than the batch cap of 10, so the last tap is refused.
        TestPhotos.make(11);
        // With the process file source at 16, setting up home starts the picker by itself. The
        // value goes back to -1 right after, so later homes in this process do not do the same.
        AppPreferences.setProcessFileSource(16);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        AppPreferences.setProcessFileSource(-1);
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, next).setup().get();
        // The picker's media map is filled after setup; cells exist only once it is set.
        AppFlow.waitFor("the photo list", () -> picker.mGalleryView.mediaMap != null);
        assertEquals(picker.getString(R.string.lm), picker.mBtnSelectedHint.getText().toString());
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        // Cells 1 to 11 are the eleven photos; cell 0 is the camera entry.
        for (int i = 1; i <= 11; i++) {
            AppFlow.cell(grid, i).performClick();
        }
        assertEquals(10, picker.mGalleryView.getSelectedSize()); // the eleventh is refused
        // The refusal shows a toast built from the cb string and the cap "10". The count label
        // shows the capped number in parentheses.
        assertEquals(picker.getString(R.string.cb, "10"), ShadowToast.getTextOfLatestToast());
        assertEquals("(10)", picker.mTvSelectedCount.getText().toString());

        picker.findViewById(R.id.gj).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        // In batch mode, Next opens BatchEditActivity instead of ImageEditActivity and carries all
        // ten paths.
        assertEquals(BatchEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(10, editor.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS").size());
    }

    /** The grid mode shows its cap of 25 and the count; a photo's cross in the strip unselects it. */
    @Test
    public void crossInTheStripUnselectsAPhoto() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        // The hint is the pw string formatted with the grid mode's cap of 25.
        assertEquals(picker.getString(R.string.pw, "25"), picker.mBtnSelectedHint.getText().toString());
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        AppFlow.cell(grid, 1).performClick();
        AppFlow.cell(grid, 2).performClick();
        assertEquals("(2)", picker.mTvSelectedCount.getText().toString());
        // The second selected photo is kept to check that it moves to the front once the first is
        // removed.
        ImageSource second = picker.mGalleryView.getSelectedInfos().get(1);

        // The selected strip has no child views until it is measured and laid out; 1080 by 200 px
        // gives it room for its first items.
        RecyclerView strip = picker.mSelectedRecyclerView;
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Child 1 of the strip's first item is that photo's cross. Clicking it removes the first
        // selected photo, leaving one photo and a count of "(1)".
        strip.layout(0, 0, 1080, 200);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, picker.mGalleryView.getSelectedSize());
        assertEquals(second, picker.mGalleryView.getSelectedInfos().get(0));
        assertEquals("(1)", picker.mTvSelectedCount.getText().toString());
    }

    /** The folder switcher lists the photo folder; choosing it shows its photos and names it. */
    @Test
    public void folderSwitcherShowsTheChosenFolder() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        // fa opens the folder list over the gallery.
        picker.findViewById(R.id.fa).performClick();
        MediaFoldersView folders = picker.mGalleryView.foldersView;
        assertTrue(folders.isShown());
        File photos = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Finds the folder whose name equals the Pictures path. If several match, the last one
        // wins; if none does, index stays -1.
        int index = -1;
        for (int i = 0; i < folders.adapter.getCount(); i++) {
            if (photos.getPath().equals(folders.adapter.folders.get(i).folderName)) {
                index = i;
            }
        }
        // performItemClick with a null view reaches the list's item click listener, with both
        // position and id set to the index.
        folders.listView.performItemClick(null, index, index);
        assertFalse(folders.isShown());
        // currentFolder keeps the full path, while the folder button shows only its last segment.
        assertEquals(photos.getPath(), picker.mGalleryView.currentFolder);
        assertEquals(photos.getName(), picker.mBtnSelectedFolder.getText().toString());
        // Four cells again: the camera entry plus the folder's three photos.
        assertEquals(4, ((GridView) picker.mGalleryView.findViewById(R.id.on)).getAdapter().getCount());
    }

    /** The "Other" entry opens the system picker; the photos it returns join the selection. */
    @Test
    public void otherAppsEntryOpensTheSystemPicker() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        picker.findViewById(R.id.fa).performClick();
        MediaFoldersView folders = picker.mGalleryView.foldersView;
        int other = -1;
        for (int i = 0; i < folders.adapter.getCount(); i++) {
            // The system-picker entry is the folder named "/Other".
            if ("/Other".equals(folders.adapter.folders.get(i).folderName)) {
                other = i;
            }
        }
        folders.listView.performItemClick(null, other, other);
        // The chooser is started for a result with request code 10. Its inner intent is an
        // ACTION_PICK that allows several items.
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(10, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        File photos = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Builds the reply of a multi-select picker: a ClipData with one item per URI, here
        // photo0.jpg and photo1.jpg in the Pictures directory.
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(photos, "photo0.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(photos, "photo1.jpg"))));
        result.setClipData(clip);
        // receiveResult matches the reply to the chooser intent and delivers it with RESULT_OK.
        // The two returned photos become the selection.
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        assertEquals(2, picker.mGalleryView.getSelectedSize());
    }

    /** The Back key first closes an open folder list, then returns to home. */
    @Test
    public void backKeyClosesTheFolderListThenGoesHome() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        picker.findViewById(R.id.fa).performClick();
        // The first Back only closes the open folder list and starts nothing; the second starts
        // home and finishes the picker.
        picker.onBackPressed();
        assertFalse(picker.mGalleryView.isFolderListShowing());
        assertNull(shadowOf(picker).getNextStartedActivity());
        picker.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    /** Back (the arrow) returns to home and ends the picker. */
    @Test
    public void backArrowReturnsHome() {
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        // The arrow (f0) starts MainActivity and finishes the picker, as the Back key's second
        // press does.
        picker.findViewById(R.id.f0).performClick();
        Intent home = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    /** Two photos picked for a grid, then the grid editor's Add: its gallery with the photo list loaded. */
    private static ImageGalleryFragment openEditorGallery() {
        // Positions 1 and 2 pick the first two photos for the grid editor.
        Intent open = AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.pf), 1, 2);
        ImageEditActivity editor = AppFlow.openEditor(ImageEditActivity.class, open);
        // Moving the clock one second lets the click guard accept the Add tap so soon after the
        // editor opened.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        editor.findViewById(R.id.es).performClick();
        // The gallery fragment is added after the click; the sleep gives it time before the lookup
        // by class.
        AppFlow.sleep();
        ImageGalleryFragment gallery = (ImageGalleryFragment) FragmentUtils.findFragment(editor, ImageGalleryFragment.class);
        AppFlow.waitFor("the photo list", () -> gallery.mGalleryGroupView.mediaMap != null);
        return gallery;
    }

    /** In the grid editor, Add opens the in-editor gallery; a third photo tapped there joins the grid; Apply closes it. */
    @Test
    public void editorGalleryAddsAPhotoToTheGrid() {
        ImageGalleryFragment gallery = openEditorGallery();
        // The gallery opens with the grid's two photos already selected.
        assertEquals(2, gallery.mGalleryGroupView.getSelectedSize());

        // Cell 3 is the third photo, the one not yet in the grid.
        AppFlow.cell(gallery.mGalleryGroupView.findViewById(R.id.on), 3).performClick();
        // The grid's items are read from the container that ItemUtils holds, which changes some
        // time after the tap, hence the wait.
        AppFlow.waitFor("three photos in the grid", () -> ItemUtils.getGridContainerItem().gridItems.size() == 3);

        // Another second keeps the Apply tap clear of the click guard after the last tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        gallery.mBtnApply.performClick();
        // Two seconds of looper time let the fragment's removal run, after which isAdded is false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(gallery.isAdded());
        assertEquals(3, ItemUtils.getGridContainerItem().gridItems.size());
    }

    /** In the grid editor's gallery, one of the two photos taken out, Apply: the editor turns to the one photo's tools, Mirror among them. */
    @Test
    public void editorGalleryDownToOnePhotoShowsTheMirrorTool() {
        ImageGalleryFragment gallery = openEditorGallery();
        ImageEditActivity editor = (ImageEditActivity) gallery.getActivity();

        // The ok view inside cell 2, the grid's second photo, is clicked to take that photo out of
        // the grid.
        AppFlow.cell(gallery.mGalleryGroupView.findViewById(R.id.on), 2).findViewById(R.id.ok).performClick();
        AppFlow.waitFor("one photo in the grid", () -> ItemUtils.getGridContainerItem().gridItems.size() == 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        gallery.mBtnApply.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With one photo left after Apply, the editor's tools menu shows its mirror button.
        assertTrue(editor.mEditToolsMenu.mirrorBtn.isShown());
    }

    /** Layout picker: the chip "2" shows the two-photo page; a layout tapped opens the grid editor with it. */
    @Test
    public void layoutPickerOpensTheEditorWithTheTappedLayout() {
        LayoutActivity layouts = Robolectric.buildActivity(LayoutActivity.class).setup().get();
        // The layout picker's top list is expected to hold 21 items.
        assertEquals(21, layouts.layoutAdapter.getItemCount());
        // A 3000 by 150 px layout pass creates a view holder for position 1. Clicking that item,
        // the chip "2", turns the pager to page 1.
        layout(layouts.recyclerView, 3000, 150).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, layouts.viewPager.getCurrentItem());

        // Page 1 is the two-photo page. Its adapter is set some time after the page appears, hence
        // the wait.
        LayoutPickFragment page = (LayoutPickFragment) layouts.fragments.get(1);
        AppFlow.waitFor("the layout page", () -> page.adapter != null);
        // The first laid-out child is the first layout on the page.
        layout(page.recyclerView, 1080, 1500).getChildAt(0).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(layouts).getNextStartedActivityForResult();
        assertEquals(ImageEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The editor is started for a result with request code 153.
        assertEquals(153, editor.requestCode);
        LayoutDataBean data = editor.intent.getParcelableExtra("layoutData");
        // The layoutData extra's rotation must equal the first entry of layoutsByCount[2], cast to
        // int for the comparison.
        assertEquals((int) LayoutCatalog.layoutsByCount[2][0], data.rotation);
    }

    /** In the grid editor, a cell's Replace opens the in-editor gallery; the photo tapped there takes that cell's place. */
    @Test
    public void cellMenuReplacePutsThePickedPhotoInTheCell() {
        ImageEditActivity editor = openGridEditor(1, 2);
        // The second cell's path is kept to check that replacing the first cell leaves it alone.
        String kept = ItemUtils.getGridContainerItem().gridItems.get(1).primarySource.path;
        // The first cell's viewport bounds give the point to tap.
        RectF cell = ItemUtils.getGridContainerItem().gridItems.get(0).getViewPortBounds();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the cell's centre form a tap that selects the cell. Two
        // seconds of looper time then let its menu, with Replace, appear.
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The clock moves again so the click guard does not drop the Replace tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        editor.findViewById(R.id.g2).performClick();
        AppFlow.sleep();
        ImageGalleryFragment gallery = (ImageGalleryFragment) FragmentUtils.findFragment(editor, ImageGalleryFragment.class);
        AppFlow.waitFor("the photo list", () -> gallery.mGalleryGroupView.mediaMap != null);

        GridView photos = gallery.mGalleryGroupView.findViewById(R.id.on);
        // Item 3 is the third photo, the one not in the grid.
        String third = ((ImageSource) photos.getAdapter().getItem(3)).path;
        AppFlow.cell(photos, 3).performClick();
        // The swap happens some time after the tap, so the test waits for the first cell's path to
        // change.
        AppFlow.waitFor("the third photo in the first cell", () -> third.equals(ItemUtils.getGridContainerItem().gridItems.get(0).primarySource.path));
        List<GridImageItem> cells = ItemUtils.getGridContainerItem().gridItems;
        assertEquals(2, cells.size());
        assertEquals(third, cells.get(0).primarySource.path);
        assertEquals(kept, cells.get(1).primarySource.path);
    }

    /** A chosen two-cell layout opens the editor with the gallery over it; two photos tapped there fill its two cells. */
    @Test
    public void layoutsGalleryFillsTheChosenLayoutsCells() {
        LayoutActivity layouts = Robolectric.buildActivity(LayoutActivity.class).setup().get();
        layout(layouts.recyclerView, 3000, 150).findViewHolderForAdapterPosition(1).itemView.performClick();
        LayoutPickFragment page = (LayoutPickFragment) layouts.fragments.get(1);
        AppFlow.waitFor("the layout page", () -> page.adapter != null);
        layout(page.recyclerView, 1080, 1500).getChildAt(0).performClick();
        // Kept in the field so that leave() tears this editor down after the test.
        editor = Robolectric.buildActivity(ImageEditActivity.class, shadowOf(layouts).getNextStartedActivityForResult().intent).setup();
        AppFlow.waitFor("the editor's gallery", () -> FragmentUtils.findFragment(editor.get(), ImageGalleryFragment.class) != null);
        ImageGalleryFragment gallery = (ImageGalleryFragment) FragmentUtils.findFragment(editor.get(), ImageGalleryFragment.class);
        AppFlow.waitFor("the photo list", () -> gallery.mGalleryGroupView.mediaMap != null);
        assertTrue(gallery.isLayoutActivity);
        assertFalse(gallery.mBtnApply.isShown()); // both cells still hold the placeholder

        GridView photos = gallery.mGalleryGroupView.findViewById(R.id.on);
        List<GridImageItem> cells = ItemUtils.getGridContainerItem().gridItems;
        // Each pass taps photo i+1 (cell 0 being the camera entry) and waits until it fills cell
        // i, so the two cells fill in order.
        for (int i = 0; i < 2; i++) {
            String photo = ((ImageSource) photos.getAdapter().getItem(i + 1)).path;
            AppFlow.cell(photos, i + 1).performClick();
            // A final copy of i for the lambda.
            int cell = i;
            AppFlow.waitFor("the photo in its cell", () -> photo.equals(cells.get(cell).primarySource.path));
            assertEquals(photo, cells.get(i).primarySource.path);
        }
        assertEquals(2, cells.size());
        // Apply shows only once every cell holds a photo.
        AppFlow.waitFor("the gallery's Apply (a photo in every cell)", () -> gallery.mBtnApply.isShown());
    }

    /** The grid editor opened from the grid picker with the photos at the positions, once they have loaded. */
    private ImageEditActivity openGridEditor(int... positions) {
        // Positions are gallery cells, with 0 being the camera entry.
        Intent open = AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.pf), positions);
        // Kept in the field so that @After tears this editor down.
        editor = Robolectric.buildActivity(ImageEditActivity.class, open).setup();
        // Waits until the canvas view is shown, then gives the looper two seconds for the photos
        // to load into it.
        AppFlow.waitFor("the editor's canvas", () -> editor.get().mItemView.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return editor.get();
    }

    /**
     * Measures and lays out a RecyclerView at exact pixel sizes so its layout manager creates
     * child views, after AppFlow.sleep gives pending work time. It returns the list so calls can
     * be chained.
     */
    private static RecyclerView layout(RecyclerView list, int width, int height) {
        AppFlow.sleep();
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        return list;
    }
}
