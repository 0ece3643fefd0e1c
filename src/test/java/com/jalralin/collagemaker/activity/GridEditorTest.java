package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.ConfirmDiscardFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.LayoutFragment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BackgroundItem2;
import unnamed.BillingState;
import unnamed.CustomStickerItem;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.ItemUtils;
import unnamed.StoragePaths;

/** The grid editor: photos in the cells of a layout, the cell menu, canvas gestures and the layout/border/background/ratio/rotate panels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridEditorTest {
    private static final int MAX_PHOTOS = 25; // the picker's cap in grid mode

    private static int tests; // tests run in this process

    static {
        AppFlow.startStoreServer();
    }

    private ActivityController<ImageEditActivity> editor;

    /** The editor leaves as the app's own Back does: it stops getting the tools menu's events. */
    @After
    public void leave() {
        if (editor != null) {
            editor.pause().stop().destroy();
            editor = null;
        }
    }

    @Before
    public void fresh() {
        // The click guards keep the last tap times of earlier tests, whose clocks started at the same time.
        ShadowSystemClock.advanceBy(Duration.ofDays(++tests));
        ItemUtils.clearItems(); // the previous test's collage stays in the app's statics
    }

    // ---- canvas --------------------------------------------------------------------------------

    /** 1 to the maximum photos picked open the editor with each photo drawn in its own cell. */
    @Test
    public void everyPickedPhotoIsDrawnInItsCell() throws Exception {
        for (int count : new int[] {1, 3, MAX_PHOTOS}) {
            ImageEditActivity editor = openEditor(count);
            List<GridImageItem> cells = grid().gridItems;
            assertEquals(count, cells.size());
            Bitmap canvas = draw(editor);
            for (int i = 0; i < count; i++) {
                RectF cell = cells.get(i).getViewPortBounds();
                for (int j = 0; j < i; j++) {
                    assertFalse("cells " + j + " and " + i + " overlap", RectF.intersects(cell, shrink(cells.get(j).getViewPortBounds())));
                }
                assertEquals("cell " + i, 0xff, canvas.getPixel((int) cell.centerX(), (int) cell.centerY()) >>> 24);
            }
            leave();
            ItemUtils.clearItems();
        }
    }

    // ---- tools menu ----------------------------------------------------------------------------

    /** The tools menu's Layout, Border, Ratio and Background buttons open their panels. */
    @Test
    public void toolsMenuOpensThePanels() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.fd);
        assertNotNull(child(editor, LayoutFragment.class));
        tool(editor, R.id.f5);
        assertNotNull(child(editor, BorderFragment.class));
        tool(editor, R.id.gr);
        assertNotNull(child(editor, ImageRatioFragment.class));
        tool(editor, R.id.f1);
        assertNotNull(fragment(editor, ImageBgListFragment.class));
    }

    /** The grid editor opens with the grid's nine tools, none of the Edit mode's (Adjust, Mosaic) among them. */
    @Test
    public void gridOpensWithItsOwnTools() throws Exception {
        ImageEditActivity editor = openEditor(2);
        ViewGroup tools = editor.mEditToolsMenu.findViewById(R.id.g_);
        int shown = 0;
        for (int i = 0; i < tools.getChildCount(); i++) {
            shown += tools.getChildAt(i).isShown() ? 1 : 0;
        }
        assertEquals(9, shown);
        for (int id : new int[] {R.id.et, R.id.gh}) {
            View tool = editor.mEditToolsMenu.findViewById(id);
            assertTrue(tool == null || !tool.isShown());
        }
    }

    /** At 360x720 dp Back, Save, the canvas, the tools menu with its Layout tool and, on a cell, its menu are laid out on screen. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void controlsLieOnTheScreen() throws Exception {
        ImageEditActivity editor = openEditor(2);
        for (int id : new int[] {R.id.f0, R.id.gz, R.id.qt, R.id.lu}) {
            assertOnScreen(editor.findViewById(id));
        }
        assertOnScreen(editor.mEditToolsMenu.findViewById(R.id.fd));
        tapCell(editor, 1);
        for (int id : new int[] {R.id.f8, R.id.hh}) {
            assertOnScreen(editor.findViewById(id));
        }
    }

    // ---- cell menu and canvas gestures ---------------------------------------------------------

    /** A tap on a cell selects it and shows the cell menu, whose Cutout (gc, the plain cutout) and Shape (gd) read so; Flip mirrors that cell's photo. */
    @Test
    public void cellMenuFlipsTheSelectedCell() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tapCell(editor, 1);
        assertEquals(View.VISIBLE, editor.mCollageMenuLayout.getVisibility());
        assertEquals("Cutout", ((TextView) ((android.view.ViewGroup) editor.findViewById(R.id.gc)).getChildAt(0)).getText().toString());
        assertEquals("Shape", ((TextView) ((android.view.ViewGroup) editor.findViewById(R.id.gd)).getChildAt(0)).getText().toString());
        assertEquals(1, grid().selectedIndex);
        click(editor.findViewById(R.id.fw));
        assertTrue(grid().gridItems.get(1).hFlip);
        assertFalse(grid().gridItems.get(0).hFlip);
    }

    /** Delete in the cell menu removes the cell and the other photos re-flow over the canvas, in the saved picture too. */
    @Test
    public void cellMenuDeletesTheCell() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(3);
        Bitmap before = draw(editor);
        int second = before.getPixel(centreX(1), centreY(1));
        int third = before.getPixel(centreX(2), centreY(2));
        tapCell(editor, 0);
        click(editor.findViewById(R.id.fn));
        assertEquals(2, grid().gridItems.size());
        Bitmap after = draw(editor);
        assertEquals(second, after.getPixel(centreX(0), centreY(0)));
        assertEquals(third, after.getPixel(centreX(1), centreY(1)));
        Bitmap saved = AppFlow.savedPicture(editor);
        assertColour(second, savedCentre(saved, 0));
        assertColour(third, savedCentre(saved, 1));
    }

    /** Swap in the cell menu, then a tap on another cell, exchanges the two photos. */
    @Test
    public void cellMenuSwapsTwoCells() throws Exception {
        ImageEditActivity editor = openEditor(2);
        Bitmap before = draw(editor);
        int first = before.getPixel(centreX(0), centreY(0));
        int second = before.getPixel(centreX(1), centreY(1));
        tapCell(editor, 0);
        click(editor.findViewById(R.id.hh));
        tapCell(editor, 1);
        Bitmap after = draw(editor);
        assertEquals(second, after.getPixel(centreX(0), centreY(0)));
        assertEquals(first, after.getPixel(centreX(1), centreY(1)));
    }

    /** Replace in the cell menu opens the gallery over the editor; its cancel closes it and the editor goes on: Back asks to discard. */
    @Test
    public void replaceOpensAndClosesTheGallery() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tapCell(editor, 0);
        click(editor.findViewById(R.id.g2));
        Fragment gallery = fragment(editor, ImageGalleryFragment.class);
        assertNotNull(gallery);
        click(gallery.requireView().findViewById(R.id.f8));
        assertNull(fragment(editor, ImageGalleryFragment.class));
        assertFalse(editor.isFinishing());
        assertEquals(2, grid().gridItems.size());
        backAsksToDiscard(editor);
    }

    /** Rotate in the cell menu opens the rotate panel, whose 90° button turns the cell's photo; after Apply a tap on a cell shows the cell menu again; Back, Back asks to discard. */
    @Test
    public void rotatePanelTurnsTheCellPhoto() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tapCell(editor, 0);
        Matrix before = new Matrix(grid().gridItems.get(0).matrix);
        click(editor.findViewById(R.id.gx));
        Fragment rotate = fragment(editor, ImageRotateFragment.class);
        assertNotNull(rotate);
        click(rotate.requireView().findViewById(R.id.gy));
        assertNotEquals(before, grid().gridItems.get(0).matrix);
        click(rotate.requireView().findViewById(R.id.ey)); // Apply
        assertNull(fragment(editor, ImageRotateFragment.class));
        tapCell(editor, 1);
        assertEquals(View.VISIBLE, editor.mCollageMenuLayout.getVisibility());
        assertEquals(1, grid().selectedIndex);
        backAsksToDiscard(editor);
    }

    /** Zoom in the cell menu enlarges the photo; a double tap on the cell fits it back inside. */
    @Test
    public void zoomThenDoubleTapFitsThePhoto() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tapCell(editor, 0);
        click(editor.findViewById(R.id.hw));
        GridImageItem cell = grid().gridItems.get(0);
        assertTrue(cell.isMatrixChanged());
        RectF bounds = cell.getViewPortBounds();
        long t = SystemClock.uptimeMillis();
        for (long at : new long[] {t, t + 100}) {
            editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
            editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        }
        settle();
        assertEquals(1, cell.positionMode);
    }

    /** Two fingers closing on the selected cell shrink its photo (the test photos are small, so already at the zoom-in cap). */
    @Test
    public void pinchScalesTheCellPhoto() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tapCell(editor, 0);
        GridImageItem cell = grid().gridItems.get(0);
        float scale = cell.getScale();
        pinch(editor, centreX(0), centreY(0), 500, 250);
        assertTrue(cell.getScale() + " from " + scale, cell.getScale() < scale * 0.8f);
        assertEquals(scale, grid().gridItems.get(1).getScale(), 0.01f);
    }

    /** Add > Photo on photo: the picked photo lies over the middle of the collage with its menu; the menu's Flip mirrors it there. */
    @Test
    public void photoOnPhotoLiesOverTheCollage() throws Exception {
        ImageEditActivity editor = openEditor(2);
        int x = grid().layoutWidth / 2;
        int y = grid().layoutHeight / 2;
        int under = draw(editor).getPixel(x, y);
        tool(editor, R.id.eq);
        click(editor.findViewById(R.id.gn));
        Intent ask = shadowOf(editor).getNextStartedActivityForResult().intent;
        TestPhotos.make(3);
        ActivityController<ImageSelectorActivity> picker = Robolectric.buildActivity(ImageSelectorActivity.class, ask).setup();
        AppFlow.waitFor("the photo list", () -> picker.get().mGalleryView.mediaMap != null);
        AppFlow.cell(picker.get().mGalleryView.findViewById(R.id.on), 3).performClick();
        shadowOf(editor).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        AppFlow.waitFor("the photo on the photo", () -> ItemUtils.getSelectedCustomStickerItem() != null);
        CustomStickerItem photo = ItemUtils.getSelectedCustomStickerItem();
        assertEquals(View.VISIBLE, editor.mCustomStickerMenuLayout.getVisibility());
        int colour = photo.bitmapCache.getOriginalBitmap().getPixel(5, 5);
        assertNotEquals(under, colour);
        assertEquals(colour, draw(editor).getPixel(x, y));
        click(editor.findViewById(R.id.h9));
        assertTrue(photo.hFlip);
        assertEquals(colour, draw(editor).getPixel(x, y));
    }

    /** Inside in the cell menu fits the whole photo in its cell: the cell's top is no longer covered by it, and shows what the saved picture has there. */
    @Test
    public void insideFitsThePhotoInItsCell() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(2);
        int top = (int) grid().gridItems.get(0).getViewPortBounds().top + 30;
        int photo = draw(editor).getPixel(centreX(0), top);
        tapCell(editor, 0);
        click(editor.findViewById(R.id.g6));
        assertEquals(1, grid().gridItems.get(0).positionMode);
        Bitmap screen = draw((View) editor.findViewById(R.id.zi)); // the background and the items
        assertNotEquals(photo, screen.getPixel(centreX(0), top));
        assertEquals(photo, screen.getPixel(centreX(0), centreY(0)));
        Bitmap saved = AppFlow.savedPicture(editor);
        assertColour(saved.getPixel(centreX(0) * saved.getWidth() / grid().layoutWidth, top * saved.getHeight() / grid().layoutHeight),
                screen.getPixel(centreX(0), top));
    }

    /** A long press on a cell, dragged onto another cell, exchanges the two photos. */
    @Test
    public void longPressDragSwapsTwoCells() throws Exception {
        ImageEditActivity editor = openEditor(2);
        Bitmap before = draw(editor);
        int first = before.getPixel(centreX(0), centreY(0));
        int second = before.getPixel(centreX(1), centreY(1));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        long t = SystemClock.uptimeMillis();
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centreX(1), centreY(1), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // held past the long-press time
        t = SystemClock.uptimeMillis();
        for (int i = 1; i <= 10; i++) {
            float x = centreX(1) + (centreX(0) - centreX(1)) * i / 10f;
            editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, centreY(0), 0));
        }
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, centreX(0), centreY(0), 0));
        settle();
        Bitmap after = draw(editor);
        assertEquals(second, after.getPixel(centreX(0), centreY(0)));
        assertEquals(first, after.getPixel(centreX(1), centreY(1)));
    }

    // ---- layout, border, ratio, background -----------------------------------------------------

    /** Layout's second 2-photo template stacks the photos: the second cell moves below the first. */
    @Test
    public void layoutTemplateRearrangesTheCells() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.fd);
        RecyclerView templates = child(editor, LayoutFragment.class).requireView().findViewById(R.id.a70);
        click(item(templates, 1));
        RectF first = grid().gridItems.get(0).getViewPortBounds();
        RectF second = grid().gridItems.get(1).getViewPortBounds();
        assertTrue(first + " " + second, second.top >= first.bottom - 1);
    }

    /** Border's spacing bar widens the gaps: every cell shrinks on the canvas; in the saved picture the photos still fill them. */
    @Test
    public void borderSpacingShrinksTheCells() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(2);
        float width = grid().gridItems.get(0).getViewPortBounds().width();
        tool(editor, R.id.f5);
        ((SeekBar) child(editor, BorderFragment.class).requireView().findViewById(R.id.a4h)).setProgress(80);
        settle();
        assertTrue(grid().gridItems.get(0).getViewPortBounds().width() < width - 10);
        Bitmap screen = draw(editor);
        Bitmap saved = AppFlow.savedPicture(editor);
        for (int i = 0; i < 2; i++) {
            RectF cell = grid().gridItems.get(i).getViewPortBounds();
            for (float[] at : new float[][] {{cell.left + 4, cell.top + 4}, {cell.right - 4, cell.bottom - 4}}) {
                assertColour(screen.getPixel((int) at[0], (int) at[1]), saved.getPixel((int) (at[0] * saved.getWidth() / grid().layoutWidth),
                        (int) (at[1] * saved.getHeight() / grid().layoutHeight)));
            }
        }
    }

    /** Ratio 16:9 resizes the canvas's display area to 16:9, centred, and lays the cells out again over a 16:9 canvas. */
    @Test
    public void ratioResizesTheDisplayArea() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.gr);
        RecyclerView ratios = child(editor, ImageRatioFragment.class).requireView().findViewById(R.id.a0h);
        click(item(ratios, 6)); // Custom, 1:1, 4:5, 3:4, 2:3, 9:16, 16:9 ...
        View display = editor.findViewById(R.id.zi);
        settle();
        assertEquals(16f / 9, display.getWidth() / (float) display.getHeight(), 0.02f);
        assertEquals(((View) display.getParent()).getHeight(), display.getTop() + display.getBottom(), 2); // centred
        assertEquals(16f / 9, grid().layoutWidth / (float) grid().layoutHeight, 0.02f);
        RectF cell = grid().gridItems.get(0).getViewPortBounds();
        assertEquals(grid().layoutHeight, cell.top + cell.bottom, 2); // spans the new height
    }

    /** Background Blur blurs the photos behind the collage; Color opens the colour panel. */
    @Test
    public void backgroundBlurAndColour() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.f1);
        RecyclerView list = fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.ds);
        tap(list, item(list, 3)); // Store, Custom, Select, Blur, White, Color, G1
        assertEquals(2, background().backgroundMode);
        tap(list, item(list, 5));
        assertNotNull(fragment(editor, ImageBackgroundFragment.class));
    }

    /** Background Gradient: a gradient picked in its panel becomes the collage's background drawable. */
    @Test
    public void backgroundGradientIsDrawnBehindTheCells() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.f1);
        RecyclerView list = fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.ds);
        tap(list, item(list, 6));
        RecyclerView gradients = fragment(editor, ImageBackgroundFragment.class).requireView().findViewById(R.id.jd);
        tap(gradients, item(gradients, 2));
        assertEquals(8, background().backgroundMode);
        assertEquals(2, background().gradientPosition);
        assertTrue(background().drawable instanceof GradientDrawable);
    }

    /** Background Blur, then Custom asks the gallery for a photo; the photo returned becomes the background, in the saved picture too. */
    @Test
    public void backgroundCustomTakesAPhotoFromTheGallery() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.f1);
        RecyclerView list = fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.ds);
        tap(list, item(list, 3)); // Blur
        Uri photo = pickOwnPhoto(editor, list);
        assertEquals(photo, background().customBlurUri);
        AppFlow.storageWithRoom();
        assertColour(BitmapFactory.decodeFile(photo.getPath()).getPixel(20, 15), AppFlow.savedPicture(editor).getPixel(1, 1));
    }

    /** Background White, then Custom with a gallery photo: the photo becomes the background on the canvas and in the saved picture. */
    @Test
    public void backgroundCustomOnWhiteShowsThePhoto() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.f1);
        RecyclerView list = fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.ds);
        tap(list, item(list, 4)); // White
        int colour = BitmapFactory.decodeFile(pickOwnPhoto(editor, list).getPath()).getPixel(20, 15);
        assertColour(colour, draw((View) editor.mItemView.getParent()).getPixel(1, 1));
        AppFlow.storageWithRoom();
        assertColour(colour, AppFlow.savedPicture(editor).getPixel(1, 1));
    }

    /** The background list's Custom, the gallery it asks answering with the second test photo: that photo, once it has loaded. */
    private static Uri pickOwnPhoto(ImageEditActivity editor, RecyclerView list) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        tap(list, item(list, 1));
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        Uri photo = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo1.jpg"));
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(photo));
        settle();
        return photo;
    }

    /** A colour picked in the colour panel, kept by its Apply and the list's: the canvas and the saved picture show it. */
    @Test
    public void colourPanelApplyKeepsTheColour() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.f1);
        RecyclerView list = fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.ds);
        tap(list, item(list, 5));
        View panel = fragment(editor, ImageBackgroundFragment.class).requireView();
        RecyclerView colours = panel.findViewById(R.id.jd);
        tap(colours, item(colours, 3));
        int colour = background().bgColor;
        for (View page : new View[] {panel, fragment(editor, ImageBgListFragment.class).requireView()}) {
            TextView apply = page.findViewById(R.id.f8);
            assertEquals("Apply", apply.getText().toString());
            click(apply);
        }
        assertColour(colour, draw((View) editor.mItemView.getParent()).getPixel(1, 1)); // the background under the cells
        AppFlow.storageWithRoom();
        assertColour(colour, AppFlow.savedPicture(editor).getPixel(1, 1));
    }

    /** A colour picked in the colour panel is undone by its cancel button, for the next collage too. */
    @Test
    public void colourPanelCancelUndoesTheColour() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.f1);
        RecyclerView list = fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.ds);
        int mode = background().backgroundMode;
        int colour = background().bgColor;
        tap(list, item(list, 5));
        View panel = fragment(editor, ImageBackgroundFragment.class).requireView();
        RecyclerView colours = panel.findViewById(R.id.jd);
        tap(colours, item(colours, 3));
        assertNotEquals(colour, background().bgColor);
        assertEquals("Cancel", ((TextView) panel.findViewById(R.id.ey)).getText().toString());
        click(panel.findViewById(R.id.ey));
        assertEquals(mode, background().backgroundMode);
        assertEquals(colour, background().bgColor);
        openNextCollage(); // it starts without the cancelled colour
        assertEquals(mode, background().backgroundMode);
        assertEquals(colour, background().bgColor);
    }

    /** Background, the store's free Blue pack: its pattern, kept by the panel's Apply and the list's, asks for no unlock; the canvas and the saved picture show it. */
    @Test
    public void freeBackgroundPackNeedsNoUnlock() throws Exception {
        ImageEditActivity editor = openEditor(2);
        tool(editor, R.id.f1);
        ImageBgListFragment packs = (ImageBgListFragment) fragment(editor, ImageBgListFragment.class);
        AppFlow.waitFor("the store's packs", () -> packRow(packs, "bg_blue") >= 0);
        BillingState.getPreferences(editor).edit().remove("bg_blue").commit(); // no lock entry for it, as when the list was read before the settings were reset
        View panel = openPack(editor, "bg_blue");
        tapPattern(panel);
        int blue = BitmapFactory.decodeFile(background().patternUri.getPath()).getPixel(0, 0);
        click(panel.findViewById(R.id.f8));
        assertNull(fragment(editor, UnLockFragment.class));
        click(fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.f8));
        assertColour(blue, draw((View) editor.mItemView.getParent()).getPixel(1, 1));
        AppFlow.storageWithRoom();
        assertColour(blue, AppFlow.savedPicture(editor).getPixel(1, 1));
    }

    /**
     * Background, the store's priced Gold pack (unpaid user): its pattern shows, Apply asks to unlock, and left by Back the
     * collage, the saved picture and the next collage from home have none of it.
     */
    @Test
    public void lockedBackgroundPackIsNotKept() throws Exception {
        ImageEditActivity editor = openEditor(2);
        int before = background().backgroundMode;
        View panel = chooseGold(editor);
        assertEquals(32, background().backgroundMode); // the locked pattern shows
        panel.findViewById(R.id.f8).performClick(); // Apply: the unlock prompt, the panel stays open
        settle();
        assertNotNull(fragment(editor, UnLockFragment.class));
        editor.onBackPressed(); // closes the prompt, then the panel
        settle();
        assertNull(fragment(editor, UnLockFragment.class));
        assertNotNull(fragment(editor, ImageBackgroundFragment.class));
        editor.onBackPressed();
        settle();
        assertNull(fragment(editor, ImageBackgroundFragment.class));
        assertGoldNotKept(editor, before);
    }

    /** The Gold pattern, Apply's unlock prompt closed, then the list's Apply under the panel: the collage, the saved picture and the next collage keep what they had. */
    @Test
    public void lockedBackgroundPackIsNotKeptByTheListApply() throws Exception {
        ImageEditActivity editor = openEditor(2);
        int before = background().backgroundMode;
        View panel = chooseGold(editor);
        click(panel.findViewById(R.id.f8)); // the unlock prompt
        editor.onBackPressed(); // closes it
        settle();
        click(fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.f8));
        assertGoldNotKept(editor, before);
    }

    /** The Gold pattern, Apply's unlock prompt open, then the editor made again (the phone turned): no throw, and the remade editor and the next collage keep what they had. */
    @Test
    public void lockedBackgroundPackIsNotKeptByARemadeEditor() throws Exception {
        openEditor(2);
        int before = background().backgroundMode;
        View panel = chooseGold(editor.get());
        click(panel.findViewById(R.id.f8)); // the unlock prompt
        editor.recreate();
        settle();
        assertGoldNotKept(editor.get(), before);
    }

    /** The background mode is the one before, and the saved picture and the next collage from home have no gold. */
    private void assertGoldNotKept(ImageEditActivity editor, int before) throws Exception {
        assertEquals(before, background().backgroundMode);
        AppFlow.storageWithRoom();
        assertNoGold(AppFlow.savedPicture(editor));
        openNextCollage();
        assertEquals(before, background().backgroundMode);
    }

    /** This editor left, the next collage of two photos from home. */
    private void openNextCollage() throws Exception {
        leave();
        ItemUtils.clearItems();
        openEditor(2);
    }

    /** The background list's store pack with the key, tapped (downloaded first when missing): its pattern panel. */
    private static View openPack(ImageEditActivity editor, String key) {
        ImageBgListFragment packs = (ImageBgListFragment) fragment(editor, ImageBgListFragment.class);
        AppFlow.waitFor("the store's packs", () -> packRow(packs, key) >= 0);
        RecyclerView list = packs.requireView().findViewById(R.id.ds);
        tap(list, item(list, packRow(packs, key)));
        AppFlow.waitFor("the pack, downloaded and opened", () -> fragment(editor, ImageBackgroundFragment.class) != null);
        return fragment(editor, ImageBackgroundFragment.class).requireView();
    }

    private static int packRow(ImageBgListFragment list, String key) {
        for (int i = 0; i < list.bgItemList.size(); i++) {
            if (key.equals(list.bgItemList.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /** Background, the store's Gold pack, its first pattern tapped: the pack's panel. */
    private static View chooseGold(ImageEditActivity editor) {
        tool(editor, R.id.f1);
        View panel = openPack(editor, "bg_gold");
        tapPattern(panel);
        return panel;
    }

    /** The pack panel's first pattern tapped. */
    private static void tapPattern(View panel) {
        RecyclerView patterns = panel.findViewById(R.id.jd);
        tap(patterns, item(patterns, 0));
    }

    /** No pixel of the saved picture (every 20th) has the Gold pack's colour. */
    private static void assertNoGold(Bitmap saved) {
        int gold = BitmapFactory.decodeFile(new File(StoragePaths.getBgPath("bg_gold"), "1.png").getPath()).getPixel(0, 0);
        for (int x = 0; x < saved.getWidth(); x += 20) {
            for (int y = 0; y < saved.getHeight(); y += 20) {
                int pixel = saved.getPixel(x, y);
                assertTrue("gold at " + x + "," + y, Math.abs(Color.red(pixel) - Color.red(gold)) + Math.abs(Color.green(pixel) - Color.green(gold))
                        + Math.abs(Color.blue(pixel) - Color.blue(gold)) > 30);
            }
        }
    }

    /** Mirror on the home screen: the one photo picked opens the editor with the mirror tool shown. */
    @Test
    public void mirrorFromHomeOpensTheMirrorTool() throws Exception {
        TestPhotos.make(1);
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pi);
        AppFlow.cell(picker.mGalleryView.findViewById(R.id.on), 1).performClick();
        ImageEditActivity editor = load(shadowOf(picker).getNextStartedActivity());
        assertNotNull(fragment(editor, ImageMirrorFragment.class));
    }

    // ---- leaving -------------------------------------------------------------------------------

    /** Back on the collage asks "discard changes?" (a loaded grid counts as unsaved); Back again just closes the question. */
    @Test
    public void backAsksToDiscardTheCollage() throws Exception {
        ImageEditActivity editor = openEditor(2);
        editor.onBackPressed();
        settle();
        assertNotNull(fragment(editor, ConfirmDiscardFragment.class));
        editor.onBackPressed();
        settle();
        assertNull(fragment(editor, ConfirmDiscardFragment.class));
        assertFalse(editor.isFinishing());
    }

    /** The question's Discard leaves the editor for home, handing back the photos it was opened with. */
    @Test
    public void discardGoesHome() throws Exception {
        ImageEditActivity editor = openEditor(2);
        editor.onBackPressed();
        settle();
        click(fragment(editor, ConfirmDiscardFragment.class).requireView().findViewById(R.id.fe));
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("FROM_EDIT", false));
        assertEquals(2, home.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS").size());
        assertTrue(editor.isFinishing());
    }

    /** Swap, then a tap on the same cell: the code finds no other cell, so nothing moves and swapping ends. */
    @Test
    public void swapOntoItselfChangesNothing() throws Exception {
        ImageEditActivity editor = openEditor(2);
        int first = draw(editor).getPixel(centreX(0), centreY(0));
        tapCell(editor, 0);
        click(editor.findViewById(R.id.hh));
        tapCell(editor, 0);
        assertEquals(first, draw(editor).getPixel(centreX(0), centreY(0)));
        assertFalse(grid().swapping);
    }

    // ---- steps ---------------------------------------------------------------------------------

    /** Back until the editor has no panel open (two presses at most): the discard question. */
    private static void backAsksToDiscard(ImageEditActivity editor) {
        for (int i = 0; i < 2 && fragment(editor, ConfirmDiscardFragment.class) == null; i++) {
            editor.onBackPressed();
            settle();
        }
        assertNotNull("the discard question", fragment(editor, ConfirmDiscardFragment.class));
    }

    /** Home, the grid picker, the first count photos, Next: the editor once its photos have loaded. */
    private ImageEditActivity openEditor(int count) throws Exception {
        TestPhotos.make(count);
        int[] positions = new int[count];
        for (int i = 0; i < count; i++) {
            positions[i] = i + 1;
        }
        return load(AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.pf), positions));
    }

    /** The editor the picker started, once its photos have loaded. */
    private ImageEditActivity load(Intent open) {
        assertEquals(ImageEditActivity.class.getName(), open.getComponent().getClassName());
        editor = Robolectric.buildActivity(ImageEditActivity.class, open).setup();
        for (int i = 0; i < 100 && !editor.get().mItemView.isShown(); i++) {
            settle(); // the photos load off the main thread
        }
        settle();
        return editor.get();
    }

    /** Shown, with a size, inside the 720x1440 px screen. */
    static void assertOnScreen(View view) {
        String name = view.getResources().getResourceEntryName(view.getId());
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(name + " shown", view.isShown());
        assertTrue(name + " sized", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " inside", at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 720 && at[1] + view.getHeight() <= 1440);
    }

    private static GridContainerItem grid() {
        return ItemUtils.getGridContainerItem();
    }

    private static BackgroundItem2 background() {
        return grid().backgroundItem;
    }

    private static int centreX(int cell) {
        return (int) grid().gridItems.get(cell).getViewPortBounds().centerX();
    }

    private static int centreY(int cell) {
        return (int) grid().gridItems.get(cell).getViewPortBounds().centerY();
    }

    /** The saved picture's pixel at the centre of the cell, the canvas scaled to the picture. */
    static int savedCentre(Bitmap saved, int cell) {
        return saved.getPixel(centreX(cell) * saved.getWidth() / grid().layoutWidth, centreY(cell) * saved.getHeight() / grid().layoutHeight);
    }

    /** The colours are the same but for the JPEG's small losses. */
    static void assertColour(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 8);
        assertEquals(message, Color.green(expected), Color.green(actual), 8);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 8);
    }

    private static RectF shrink(RectF rect) {
        RectF inner = new RectF(rect);
        inner.inset(1, 1);
        return inner;
    }

    private static Bitmap draw(ImageEditActivity editor) {
        return draw(editor.mItemView);
    }

    /** The view drawn as the screen shows it (the canvas's parent draws the background view under it). */
    private static Bitmap draw(View canvas) {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void tool(ImageEditActivity editor, int button) {
        click(editor.mEditToolsMenu.findViewById(button));
    }

    private static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
        settle();
    }

    private static void tapCell(ImageEditActivity editor, int cell) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        long t = SystemClock.uptimeMillis();
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centreX(cell), centreY(cell), 0));
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, centreX(cell), centreY(cell), 0));
        settle();
    }

    /** One finger on (x, y), a second below it moving from from to to px away. */
    private static void pinch(ImageEditActivity editor, float x, float y, float from, float to) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        long t = SystemClock.uptimeMillis();
        View canvas = editor.mItemView;
        canvas.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 1, x, y, from));
        canvas.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, from));
        for (int i = 1; i <= 10; i++) {
            canvas.dispatchTouchEvent(fingers(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, x, y, from + (to - from) * i / 10));
        }
        canvas.dispatchTouchEvent(fingers(t, t + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, to));
        canvas.dispatchTouchEvent(fingers(t, t + 250, MotionEvent.ACTION_UP, 1, x, y, to));
        settle();
    }

    private static MotionEvent fingers(long down, long at, int action, int count, float x, float y, float span) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = x;
            points[i].y = y + i * span;
            points[i].pressure = 1;
            points[i].size = 1;
        }
        return MotionEvent.obtain(down, at, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A tap in the middle of a list's child (lists that take taps through a touch listener). */
    private static void tap(RecyclerView list, View child) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static Fragment fragment(ImageEditActivity editor, Class<?> cls) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** The collage panel's open tab. */
    private static Fragment child(ImageEditActivity editor, Class<?> cls) {
        Fragment tab = fragment(editor, cls);
        return tab != null && tab.isVisible() ? tab : null;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 10; i++) {
            AppFlow.sleep();
        }
    }
}
