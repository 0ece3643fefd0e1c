package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.ConfirmDiscardFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrGeneralFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeRatioFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeStickerCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.CutoutStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import localstore.StoreServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.android.controller.ActivityController;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.EmojiItem;
import unnamed.FragmentUtils;
import unnamed.FreeBorderItem;
import unnamed.FreeDataManager;
import unnamed.GraphicItemManager;
import unnamed.ImagePreviewFragment;
import unnamed.ItemUtils;
import unnamed.StoragePaths;
import unnamed.StoreGroupFragment;
import unnamed.StoreItemFragment;
import unnamed.TextItem;

@RunWith(RobolectricTestRunner.class)
public class ScrapbookTest {
    private static int runs;
    /** The editor a test opened: closed after it, so it hears no later test's events. */
    private static ActivityController<ImageFreeActivity> opened;

    static {
        AppFlow.startStoreServer();
    }

    @Before
    public void photos() throws Exception {
        TestPhotos.make(3);
        // A device with room for the saved picture (the editor wants 15 MB free).
        StoragePaths.initStorageRoot(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(StoragePaths.storageRoot, 100_000, 50_000, 50_000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app's click guard keeps its last tap times for the process, while each test's clock starts anew.
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
    }

    @After
    public void closeEditor() {
        if (opened != null) {
            EventBus.getDefault().unregister(opened.get());
            opened.pause().stop().destroy();
            opened = null;
        }
        // What a new process would start without: the last editor's photos and data.
        ItemUtils.clearItems();
        FreeDataManager.sInstance = null;
        AppPreferences.getKv().clear(); // the preference stand-in outlives the test's app
    }

    /** Scrapbook on the home screen, three photos picked, Next: the free editor places all three. */
    @Test
    public void scrapbookPlacesThePickedPhotos() {
        pickAllThreeAndOpenTheEditor();
        assertEquals(3, ItemUtils.getFreeBorderItems().size());
        for (FreeBorderItem item : ItemUtils.getFreeBorderItems()) {
            assertNotNull(item.contentBounds); // its photo is set
            float x = item.offsetX + item.translateX + item.contentBounds.width() / 2;
            float y = item.offsetY + item.translateY + item.contentBounds.height() / 2;
            assertTrue("centre x " + x, x > 0 && x < item.layoutWidth);
            assertTrue("centre y " + y, y > 0 && y < item.layoutHeight);
        }
    }

    /** On a 360x720 dp screen: Back, Save, the canvas and the bottom menu lie inside it, each shown with a size. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void controlsLieOnTheScreen() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        draw(editor);
        View screen = editor.getWindow().getDecorView();
        FreeBottomMenu menu = editor.mBottomMenu;
        for (View control : new View[] {editor.mBtnBack, editor.mBtnSave, editor.mItemView, menu, menu.backgroundMenu,
                menu.borderMenu, menu.ratioMenu, menu.filterMenu, menu.stickerMenu, menu.textMenu, menu.addMenu}) {
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
            assertTrue(at[1] >= 0 && at[1] + control.getHeight() <= screen.getHeight());
            // the menu's tools scroll sideways in its row; everything else lies inside the screen's width
            assertTrue(control.getParent().getParent() == menu.container || at[0] >= 0 && at[0] + control.getWidth() <= screen.getWidth());
        }
    }

    /** Tap a photo, then the flip button: the photo is mirrored. */
    @Test
    public void flipMirrorsTheTappedPhoto() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        FreeBorderItem item = tapPhoto(editor, 2);
        editor.findViewById(R.id.fw).performClick();
        assertTrue(item.hFlip);
    }

    /** Tap a photo, then its delete handle: the photo leaves the canvas. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteHandleRemovesTheTappedPhoto() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        FreeBorderItem item = tapPhoto(editor, 2);
        PointF c = centre(item);
        int photo = draw(editor).getPixel((int) c.x, (int) c.y);
        android.graphics.RectF delete = editor.mItemView.deleteRect;
        touch(editor, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY());
        touch(editor, MotionEvent.ACTION_UP, delete.centerX(), delete.centerY());
        assertEquals(2, ItemUtils.getFreeBorderItems().size());
        assertNotEquals(photo, draw(editor).getPixel((int) c.x, (int) c.y));
    }

    /** Dragging a photo moves it on the canvas. */
    @Test
    public void dragMovesAPhoto() throws Exception {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        draw(editor);
        FreeBorderItem item = ItemUtils.getFreeBorderItems().get(0);
        PointF c = centre(item);
        touch(editor, MotionEvent.ACTION_DOWN, c.x, c.y);
        Thread.sleep(250); // the canvas starts a drag 200 ms after the touch, by the wall clock
        touch(editor, MotionEvent.ACTION_MOVE, c.x + 20, c.y + 20);
        touch(editor, MotionEvent.ACTION_MOVE, c.x + 60, c.y + 40);
        touch(editor, MotionEvent.ACTION_UP, c.x + 60, c.y + 40);
        draw(editor);
        assertEquals(c.x + 60, centre(item).x, 2f);
        assertEquals(c.y + 40, centre(item).y, 2f);
    }

    /** Two fingers on the tapped photo spread to twice their distance and turn 45 degrees clockwise: the photo grows and turns with them. */
    @Test
    public void pinchScalesAndRotatesAPhoto() throws Exception {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        FreeBorderItem item = tapPhoto(editor, 2);
        PointF c = centre(item);
        float scale = item.getScaleRatio();
        float degree = item.degree;
        touch(editor, MotionEvent.ACTION_DOWN, c.x - 9, c.y);
        Thread.sleep(250); // the canvas takes moves 200 ms after the touch, by the wall clock
        pinch(editor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, 10, 0);
        pinch(editor, MotionEvent.ACTION_MOVE, c, 10, 0); // the fingers' first distance and angle
        pinch(editor, MotionEvent.ACTION_MOVE, c, 14.142f, 14.142f); // twice as far apart, turned by 45 degrees
        draw(editor);
        assertEquals(2 * scale, item.getScaleRatio(), 0.1f);
        assertEquals(45, item.degree - degree, 1);
    }

    /** The tapped photo's corner handle dragged round the photo's centre to 30 degrees clockwise and twice as far:
     *  the photo turns and grows with it, on screen and in the saved picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void handleTurnsAPhotoWithTheFinger() throws Exception {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        FreeBorderItem item = tapPhoto(editor, 2);
        PointF c = centre(item);
        int photo = draw(editor).getPixel((int) c.x, (int) c.y);
        turnByHandle(editor, c, false);
        // where the photo's point 90% right and 60% down from its centre lies once twice as big and turned 30 degrees
        PointF p = turned30(c, c.x + 0.9f * item.contentBounds.width(), c.y + 0.6f * item.contentBounds.height());
        assertEquals(photo, draw(editor).getPixel((int) p.x, (int) p.y));
        assertFar(false, photo, savedPixel(AppFlow.save(editor), p));
    }

    /** On a 360x720 dp screen, with camera-sized photos: while the tapped photo's menu shows, fingers on the screen still reach it.
     *  Dragged by (60, 40), then its corner handle turned round it to 30 degrees and twice as far, it moves, turns and grows,
     *  on screen and in the picture that Save, tapped on the screen, writes. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedPhotoTakesTheFingersWhileItsMenuShows() throws Exception {
        TestPhotos.make(3, 1600, 1200);
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        Bitmap shot = draw(editor);
        PointF c = centre(ItemUtils.getFreeBorderItems().get(0));
        int photo = shot.getPixel((int) c.x, (int) c.y);
        touchOnScreen(editor, MotionEvent.ACTION_DOWN, c.x, c.y);
        touchOnScreen(editor, MotionEvent.ACTION_UP, c.x, c.y);
        AppFlow.sleep();
        assertTrue(editor.mFreeMenuLayout.isShown()); // the photo's menu
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        touchOnScreen(editor, MotionEvent.ACTION_DOWN, c.x, c.y);
        Thread.sleep(250); // the canvas takes moves 200 ms after the touch, by the wall clock
        touchOnScreen(editor, MotionEvent.ACTION_MOVE, c.x + 20, c.y + 20);
        touchOnScreen(editor, MotionEvent.ACTION_MOVE, c.x + 60, c.y + 40);
        touchOnScreen(editor, MotionEvent.ACTION_UP, c.x + 60, c.y + 40);
        c.offset(60, 40);
        draw(editor);
        turnByHandle(editor, c, true);
        // the point 90% of its half width right and 60% of its half height down from the centre of the photo as drawn at first
        // (a 4:3 photo at the preset's 40% of the canvas), once twice as big and turned 30 degrees
        float half = 0.2f * editor.mItemView.getWidth() * (1 + 4 / 3f / 10);
        PointF p = turned30(c, c.x + 1.8f * half, c.y + 1.8f * half * 3 / 4);
        assertEquals(photo, draw(editor).getPixel((int) p.x, (int) p.y));
        tapOnScreen(editor, editor.mBtnSave);
        assertFar(false, photo, savedPixel(AppFlow.savedPage(editor), p));
    }

    /** On a 360x720 dp screen, camera-sized photos are drawn at the preset's size: the last one, 4:3, is 40% of the canvas wide
     *  enlarged by a tenth of its shape, unturned, at the preset's place (50%, 75%), on screen; two fingers spread to twice their
     *  distance make it twice that, on screen and in the saved picture. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotosTakeThePresetsSize() throws Exception {
        TestPhotos.make(3, 1600, 1200);
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        Bitmap shot = draw(editor);
        PointF at = new PointF(shot.getWidth() * 0.5f, shot.getHeight() * 0.75f);
        float width = 0.4f * shot.getWidth() * (1 + 4 / 3f / 10);
        assertPhotoAt(shot, at, width, 1);
        tapPhoto(editor, 2);
        touch(editor, MotionEvent.ACTION_DOWN, at.x - 9, at.y);
        Thread.sleep(250); // the canvas takes moves 200 ms after the touch, by the wall clock
        pinch(editor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at, 10, 0);
        pinch(editor, MotionEvent.ACTION_MOVE, at, 10, 0); // the fingers' first distance
        pinch(editor, MotionEvent.ACTION_MOVE, at, 20, 0);
        pinch(editor, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at, 20, 0);
        touch(editor, MotionEvent.ACTION_UP, at.x - 20, at.y);
        assertPhotoAt(draw(editor), at, 2 * width, 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        FreeResultActivity page = AppFlow.save(editor);
        Bitmap saved = AppFlow.picture(page, page.savedImagePath);
        float scale = (float) saved.getWidth() / shot.getWidth();
        assertPhotoAt(saved, new PointF(at.x * scale, at.y * scale), 2 * width * scale, scale);
    }

    /** Crop: the tapped photo goes to the crop screen, whose result the editor takes back (reloading the photo). */
    @Test
    public void cropComesBackToThePhoto() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        FreeBorderItem item = tapPhoto(editor, 2);
        editor.findViewById(R.id.gb).performClick();
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("CROP_FREE", false));
        assertEquals(9, crop.getFloatArrayExtra("CROP_MATRIX").length);
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        AppFlow.waitFor("the photo to crop", () -> cropper.sourceBitmap != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        cropper.findViewById(R.id.ey).performClick();
        AppFlow.sleep();
        assertEquals(-1, shadowOf(cropper).getResultCode());
        shadowOf(editor).receiveResult(crop, -1, shadowOf(cropper).getResultIntent());
        AppFlow.waitFor("the editor done", () -> !editor.mIsBusy);
        assertEquals(3, ItemUtils.getFreeBorderItems().size()); // the photo was loaded again
        assertNotNull(ItemUtils.getFreeBorderItems().get(0).contentBounds);
    }

    /** Add: the picker opens for more photos, and the one picked there joins the canvas. */
    @Test
    public void addPutsAPickedPhotoOnTheCanvas() throws Exception {
        TestPhotos.make(4);
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.addMenu.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(4096, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        AppFlow.waitFor("the photo list", () -> picker.mGalleryView.mediaMap != null);
        AppFlow.pickAndGoOn(picker, 4);
        assertEquals(4097, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(pick, 4097, shadowOf(picker).getResultIntent());
        AppFlow.waitFor("the editor done", () -> !editor.mIsBusy);
        assertEquals(4, ItemUtils.getFreeBorderItems().size());
        assertNotNull(ItemUtils.getFreeBorderItems().get(3).contentBounds);
    }

    /** Add with three on the canvas: the picker takes twelve more, not a thirteenth (15 at most), and then Add is off. */
    @Test
    public void addStopsAtTheLimit() throws Exception {
        TestPhotos.make(16);
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.addMenu.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(3, pick.getIntExtra("FREE_COUNT", 0));
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        AppFlow.waitFor("the photo list", () -> picker.mGalleryView.mediaMap != null);
        AppFlow.pickAndGoOn(picker, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
        assertEquals(12, picker.mGalleryView.getSelectedSize());
        shadowOf(editor).receiveResult(pick, 4097, shadowOf(picker).getResultIntent());
        AppFlow.waitFor("the editor done", () -> !editor.mIsBusy);
        assertEquals(15, ItemUtils.getFreeBorderItems().size());
        assertFalse(editor.mBottomMenu.addMenu.isEnabled());
    }

    /** A photo deleted while the editor was away: back on screen, the canvas drops it. */
    @Test
    public void aDeletedPhotoLeavesTheCanvas() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        String deleted = ItemUtils.getFreeBorderItems().get(0).itemModel.source.path;
        assertTrue(new File(deleted).delete());
        opened.pause().resume();
        AppFlow.waitFor("the missing photo dropped", () -> ItemUtils.getFreeBorderItems().size() < 3 && !editor.mIsBusy);
        assertFalse(ItemUtils.getFreeBorderItems().isEmpty());
        for (FreeBorderItem item : ItemUtils.getFreeBorderItems()) {
            assertNotEquals(deleted, item.itemModel.source.path);
        }
    }

    /** Filter on a tapped photo: the filter picked in the list goes to that photo, and the saved picture shows it filtered. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filterGoesToTheTappedPhoto() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        FreeBorderItem item = tapPhoto(editor, 2);
        PointF c = centre(item);
        int unfiltered = draw(editor).getPixel((int) c.x, (int) c.y);
        editor.mBottomMenu.filterMenu.performClick();
        AppFlow.sleep();
        FreeFilterFragment filters = (FreeFilterFragment) FragmentUtils.findFragment(editor, FreeFilterFragment.class);
        AppFlow.waitFor("the filter list", () -> filters.mToolRecyclerView.getAdapter() != null && filters.mToolRecyclerView.getAdapter().getItemCount() > 2);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(filters.mToolRecyclerView, 2).performClick();
        AppFlow.waitFor("the editor done", () -> !editor.mIsBusy);
        assertTrue(item.itemModel.filterChanged);
        assertNotEquals(0, item.itemModel.filter.filterType);
        assertFar(true, unfiltered, savedPixel(AppFlow.save(editor), c));
    }

    /** Background, Blur: the canvas background becomes the blurred photo, in the saved picture as on screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundBlurs() {
        FreeBgListFragment list = openBackgrounds();
        tapRow(list.mRecyclerView, 3); // Store, Custom, Select, Blur ...
        assertEquals("Blur", FreeDataManager.getInstance().backgroundItem.backgroundId);
        assertEquals(2, FreeDataManager.getInstance().backgroundItem.backgroundMode);
        assertSavedAsShown((ImageFreeActivity) list.getActivity());
    }

    /** Background, Select (eyedropper): the colour under the finger on the canvas becomes the background colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eyedropperPicksAPhotosColour() {
        FreeBgListFragment list = openBackgrounds();
        ImageFreeActivity editor = (ImageFreeActivity) list.getActivity();
        Bitmap canvas = draw(editor);
        PointF c = centre(ItemUtils.getFreeBorderItems().get(0));
        int under = canvas.getPixel((int) c.x, (int) c.y);
        tapRow(list.mRecyclerView, 2);
        touch(editor, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(editor, MotionEvent.ACTION_UP, c.x, c.y);
        assertEquals(0xff102030, under); // the first photo's colour
        assertEquals(1, FreeDataManager.getInstance().backgroundItem.backgroundMode);
        assertEquals(under, FreeDataManager.getInstance().backgroundItem.bgColor);
    }

    /** Background, Colour, a free colour: the canvas background takes it. */
    @Test
    public void backgroundTakesAColour() {
        FreeBackgroundFragment colours = openBackgroundDetail(5); // ... White, Color, G1
        int colour = colours.colorAdapter.colors.get(3);
        tapRow(colours.mColorSelectorRv, 3);
        assertEquals(1, FreeDataManager.getInstance().backgroundItem.backgroundMode);
        assertEquals(colour, FreeDataManager.getInstance().backgroundItem.bgColor);
    }

    /** Background, Gradient, the third one: the canvas background becomes that gradient. */
    @Test
    public void backgroundTakesAGradient() {
        FreeBackgroundFragment gradients = openBackgroundDetail(6);
        tapRow(gradients.mColorSelectorRv, 2);
        assertEquals(8, FreeDataManager.getInstance().backgroundItem.backgroundMode);
        assertEquals(2, FreeDataManager.getInstance().backgroundItem.gradientPosition);
    }

    /** Background, Custom: the gallery opens, and the photo picked there becomes the (blurred) background, saved as shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundTakesAnOwnPhoto() {
        FreeBgListFragment list = openBackgrounds();
        ImageFreeActivity editor = (ImageFreeActivity) list.getActivity();
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        tapRow(list.mRecyclerView, 1);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.fromFile(new File(ItemUtils.getFreeBorderItems().get(0).itemModel.source.path));
        shadowOf(editor).receiveResult(pick, -1, new Intent().setData(photo));
        AppFlow.waitFor("the Blur background", () -> "Blur".equals(FreeDataManager.getInstance().backgroundItem.backgroundId));
        assertEquals(photo, FreeDataManager.getInstance().backgroundItem.customBlurUri);
        assertEquals("Blur", FreeDataManager.getInstance().backgroundItem.backgroundId);
        assertSavedAsShown(editor);
    }

    /** Background, a free store pack: the list downloads it, its patterns open, and the one tapped tiles the canvas. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundTakesAStorePattern() {
        FreeBackgroundFragment patterns = openStorePack("bg_blue");
        assertEquals(16, patterns.mode);
        tapRow(patterns.mColorSelectorRv, 1);
        File pattern = new File(StoragePaths.getBgPath("bg_blue"), "2.png");
        assertEquals(Uri.fromFile(pattern), FreeDataManager.getInstance().backgroundItem.patternUri);
        int[] canvas = corners(drawWithBackground((ImageFreeActivity) patterns.getActivity()));
        int expected = BitmapFactory.decodeFile(pattern.getPath()).getPixel(0, 0);
        assertEquals(expected, canvas[0]);
        assertEquals(expected, canvas[1]);
    }

    /** Background, Store: the store's background page opens over the editor with the server's packs. */
    @Test
    public void backgroundStoreListsThePacks() {
        FreeBgListFragment list = openBackgrounds();
        ImageFreeActivity editor = (ImageFreeActivity) list.getActivity();
        AppFlow.waitFor("the store's packs", () -> indexOf(list, "bg_blue") >= 0);
        tapRow(list.mRecyclerView, 0);
        StoreGroupFragment store = (StoreGroupFragment) FragmentUtils.findFragment(editor, StoreGroupFragment.class);
        assertTrue(store.getView().isShown());
        StoreItemFragment page = (StoreItemFragment) shown(store.getChildFragmentManager(), StoreItemFragment.class);
        AppFlow.waitFor("the store page's list", () -> page.storeAdapter != null && page.storeAdapter.getItemCount() > 0);
        java.util.List<String> keys = new java.util.ArrayList<>();
        for (unnamed.RemoteResource item : page.storeItems) {
            keys.add(item.packageKey);
        }
        assertTrue(keys.toString(), keys.containsAll(java.util.Arrays.asList("bg_blue", "bg_gold")));
    }

    /** A pro-only store pack for the unpaid user: its pattern shows, but Save is refused with the pro banner. */
    @Test
    public void lockedPatternRefusesSave() {
        FreeBackgroundFragment patterns = openStorePack("bg_gold");
        ImageFreeActivity editor = (ImageFreeActivity) patterns.getActivity();
        assertEquals(32, patterns.mode);
        assertTrue(patterns.isLocked);
        tapRow(patterns.mColorSelectorRv, 0);
        assertEquals(32, FreeDataManager.getInstance().backgroundItem.backgroundMode);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        editor.findViewById(R.id.o6).performClick();
        AppFlow.sleep();
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertTrue(editor.findViewById(R.id.lw).isShown()); // "join pro"
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.o6).getVisibility());
    }

    /** A pro-only pattern tried, then Cancel: the background is as before, and Save writes it as shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockedPatternTriedAndCancelledSaves() {
        FreeBackgroundFragment patterns = openStorePack("bg_gold");
        ImageFreeActivity editor = (ImageFreeActivity) patterns.getActivity();
        int before = drawWithBackground(editor).getPixel(1, 1);
        tapRow(patterns.mColorSelectorRv, 0);
        assertEquals(32, FreeDataManager.getInstance().backgroundItem.backgroundMode);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        patterns.getView().findViewById(R.id.f8).performClick(); // Cancel
        AppFlow.sleep();
        assertEquals(before, drawWithBackground(editor).getPixel(1, 1));
        assertSavedAsShown(editor);
    }

    /** Border, corner slider: every photo gets the chosen corner radius. */
    @Test
    public void borderRoundsThePhotos() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.borderMenu.performClick();
        AppFlow.sleep();
        FreeBorderFragment border = (FreeBorderFragment) shown(editor.getSupportFragmentManager(), FreeBorderFragment.class);
        border.mBorderSeekbar.setProgress(30);
        for (FreeBorderItem item : ItemUtils.getFreeBorderItems()) {
            assertEquals(30, item.cornerRadius);
        }
    }

    /** Ratio, another proportion: the canvas takes it. */
    @Test
    public void ratioReshapesTheCanvas() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.ratioMenu.performClick();
        AppFlow.sleep();
        FreeRatioFragment ratio = (FreeRatioFragment) shown(editor.getSupportFragmentManager(), FreeRatioFragment.class);
        float before = (float) editor.mItemView.getWidth() / editor.mItemView.getHeight();
        row(ratio.mRatioRecyclerView, 3).performClick();
        AppFlow.sleep();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        float after = (float) editor.mItemView.getLayoutParams().width / editor.mItemView.getLayoutParams().height;
        assertNotEquals(before, after, 0.01f);
    }

    /** Sticker menu, a saved cutout sticker tapped: it joins the canvas, selected; its delete handle removes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerJoinsTheCanvas() throws Exception {
        File dir = new File(StoragePaths.getCutoutStickerDir());
        dir.mkdirs();
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, "sticker1.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out); // a cutout sticker saved before
        }
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.stickerMenu.performClick();
        AppFlow.sleep();
        StickerFragment stickers = (StickerFragment) FragmentUtils.findFragment(editor, StickerFragment.class);
        stickers.mViewPager.setCurrentItem(0); // its first tab: the user's cutout stickers
        AppFlow.sleep();
        CutoutStickerPanel cutouts = (CutoutStickerPanel) shown(stickers.getChildFragmentManager(), CutoutStickerPanel.class);
        AppFlow.waitFor("the cut-out models", () -> cutouts.stickerModels != null);
        tapRow(cutouts.mRecyclerView, 1);
        assertTrue(GraphicItemManager.getInstance().getSelectedItem() instanceof EmojiItem);
        EmojiItem sticker = (EmojiItem) GraphicItemManager.getInstance().getSelectedItem();
        assertTrue(GraphicItemManager.getInstance().stickerItems.contains(sticker));
        // While it is selected the photos stay on screen with it, and its delete handle takes it off.
        Bitmap shown = draw(editor);
        PointF photo = centre(ItemUtils.getFreeBorderItems().get(0));
        PointF s = sticker.getCenter();
        assertEquals(0xff102030, shown.getPixel((int) photo.x, (int) photo.y));
        assertEquals(Color.RED, shown.getPixel((int) s.x, (int) s.y));
        android.graphics.RectF delete = editor.mItemView.deleteRect;
        touch(editor, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY());
        touch(editor, MotionEvent.ACTION_UP, delete.centerX(), delete.centerY());
        assertFalse(GraphicItemManager.getInstance().stickerItems.contains(sticker));
        assertNotEquals(Color.RED, draw(editor).getPixel((int) s.x, (int) s.y));
    }

    /** Text menu: a new text joins the canvas and takes what is typed. */
    @Test
    public void textJoinsTheCanvas() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.textMenu.performClick();
        AppFlow.sleep();
        assertNotNull(FragmentUtils.findFragment(editor, ImageTextFragment.class));
        TextItem text = ItemUtils.getSelectedTextItem();
        assertTrue(GraphicItemManager.getInstance().items.contains(text));
        ((android.widget.EditText) editor.findViewById(R.id.lx)).setText("Hello");
        assertEquals("Hello", text.text);
    }

    /** On a 360x720 dp screen the text panel's Cancel and OK, then (OK tapped) its tabs and Apply lie inside it, shown with a size. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void textPanelControlsLieOnTheScreen() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.textMenu.performClick();
        AppFlow.sleep();
        ((android.widget.EditText) editor.findViewById(R.id.lx)).setText("Hello");
        for (int[] step : new int[][] {{R.id.f9, R.id.ez}, {R.id.a1j, R.id.a1g, R.id.a1h, R.id.f1, R.id.ey}}) {
            draw(editor);
            for (int id : step) {
                GridEditorTest.assertOnScreen(editor.findViewById(id));
            }
            editor.findViewById(R.id.ez).performClick(); // OK: the typed text kept, the tabs shown
            AppFlow.sleep();
        }
    }

    /** On a 360x720 dp screen, taps land on what the open panels show: a colour of the background's colour panel
     *  (opened over the background list) is picked; with the filter panel open, Save on the top bar saves. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void panelsLeaveTheirControlsToTaps() {
        FreeBackgroundFragment colours = openBackgroundDetail(5);
        ImageFreeActivity editor = (ImageFreeActivity) colours.getActivity();
        draw(editor);
        tapOnScreen(editor, colours.mColorSelectorRv.findViewHolderForAdapterPosition(3).itemView);
        assertEquals((int) colours.colorAdapter.colors.get(3), FreeDataManager.getInstance().backgroundItem.bgColor);
        colours.getView().findViewById(R.id.ey).performClick(); // Apply, then the list's Apply
        AppFlow.sleep();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((FreeBgListFragment) FragmentUtils.findFragment(editor, FreeBgListFragment.class)).getView().findViewById(R.id.ey).performClick();
        AppFlow.sleep();
        editor.mBottomMenu.filterMenu.performClick();
        AppFlow.sleep();
        AppFlow.waitFor("the editor done", () -> !editor.mIsBusy);
        draw(editor);
        tapOnScreen(editor, editor.mBtnSave);
        Intent saving = shadowOf(editor).getNextStartedActivity();
        assertEquals(FreeResultActivity.class.getName(), saving == null ? null : saving.getComponent().getClassName());
    }

    /** On a 360x720 dp screen, with the text panel open, a tap on Save saves: the result page writes the picture. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void saveTakesTapsWithTheTextPanelOpen() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.textMenu.performClick();
        AppFlow.sleep();
        ((android.widget.EditText) editor.findViewById(R.id.lx)).setText("Hello");
        draw(editor);
        tapOnScreen(editor, editor.mBtnSave);
        FreeResultActivity page = AppFlow.savedPage(editor);
        assertEquals(page.getIntent().getIntExtra("FREE_SAVE_WIDTH", 0), AppFlow.picture(page, page.savedImagePath).getWidth());
    }

    /** Cutout on a tapped photo: the cutout panel opens with that photo to cut. */
    @Test
    public void cutoutOpensOnThePhoto() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        FreeBorderItem item = tapPhoto(editor, 2);
        editor.findViewById(R.id.gc).performClick();
        AppFlow.sleep();
        FreeStickerCutoutFragment cutout = (FreeStickerCutoutFragment) FragmentUtils.findFragment(editor, FreeStickerCutoutFragment.class);
        assertEquals(item.itemModel.source, cutout.getArguments().getParcelable("EXTRA_KEY_FILE_PATH"));
        assertNotNull(cutout.cutoutView);
    }

    /** Border, then Ratio, then Border again in the panel: its border tab is shown again, not added twice. */
    @Test
    public void reopeningABorderTabKeepsOnePanel() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.borderMenu.performClick();
        AppFlow.sleep();
        FreeBgRatioBorderFragment panel = (FreeBgRatioBorderFragment) FragmentUtils.findFragment(editor, FreeBgRatioBorderFragment.class);
        panel.onClickView(panel.mBtnRatio);
        AppFlow.sleep();
        panel.onClickView(panel.mBtnBorder);
        AppFlow.sleep();
        int borders = 0;
        for (Fragment child : panel.getChildFragmentManager().getFragments()) {
            borders += child instanceof FreeBorderFragment ? 1 : 0;
        }
        assertEquals(1, borders);
    }

    /** Cutout on a tapped photo, Apply: the cut-out photo lands on the canvas as a sticker. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the mask is drawn, so pixels must be real
    public void cutoutBecomesASticker() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        tapPhoto(editor, 2);
        editor.findViewById(R.id.gc).performClick();
        AppFlow.sleep();
        FreeStickerCutoutFragment cutout = (FreeStickerCutoutFragment) FragmentUtils.findFragment(editor, FreeStickerCutoutFragment.class);
        AppFlow.waitFor("the cut-out's loading done", () -> cutout.loadingView == null || cutout.loadingView.getVisibility() != View.VISIBLE);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        editor.findViewById(R.id.fj).performClick();
        AppFlow.waitFor("the cut-out sticker", () -> !GraphicItemManager.getInstance().stickerItems.isEmpty());
        assertEquals(1, GraphicItemManager.getInstance().stickerItems.size());
        assertTrue(GraphicItemManager.getInstance().stickerItems.get(0) instanceof EmojiItem);
    }

    /** Cutout on a tapped photo while its models are not yet downloaded (the content server not answering): no cut-out runs without them. */
    @Test
    public void cutoutWaitsForItsModels() throws Exception {
        new File(StoragePaths.getCutoutDir(), "portrait_seg_v5.1.model").delete();
        new File(StoragePaths.getCutoutDir(), "portrait_matting_v5.1.model").delete();
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        tapPhoto(editor, 2);
        StoreServer.stop();
        try {
            editor.findViewById(R.id.gc).performClick();
            AppFlow.sleep();
            FreeStickerCutoutFragment cutout = (FreeStickerCutoutFragment) FragmentUtils.findFragment(editor, FreeStickerCutoutFragment.class);
            AppFlow.waitFor("the cut-out's loading done", () -> cutout.loadingView == null || cutout.loadingView.getVisibility() != View.VISIBLE);
            assertNull(cutout.cutoutView.getSegBitmap());
        } finally {
            StoreServer.start(0);
        }
    }

    /** Save opens the free result page, which writes the JPEG. */
    @Test
    public void saveWritesTheCollage() throws Exception {
        FreeResultActivity page = savedPage();
        Bitmap saved = AppFlow.picture(page, page.savedImagePath);
        assertEquals(page.getIntent().getIntExtra("FREE_SAVE_WIDTH", 0), saved.getWidth());
    }

    /** The result page's share row "Other": the chooser gets the saved picture. */
    @Test
    public void resultPageSharesThePicture() {
        FreeResultActivity page = savedPage();
        row(page.mShareRecyclerView, 0).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(page.savedImagePath), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The result page's Back returns to the free editor, marked as coming from the result page. */
    @Test
    public void resultPageBackReturnsToTheEditor() {
        FreeResultActivity page = savedPage();
        page.onBackPressed();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageFreeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
        assertTrue(page.isFinishing());
    }

    /** The result page's Preview, then Back: the full-screen preview closes and the result page stays. */
    @Test
    public void resultPageBackClosesThePreviewFirst() {
        FreeResultActivity page = savedPage();
        page.findViewById(R.id.a11).performClick();
        AppFlow.sleep();
        assertNotNull(FragmentUtils.findFragment(page, ImagePreviewFragment.class));
        page.onBackPressed();
        AppFlow.sleep();
        assertEquals(null, FragmentUtils.findFragment(page, ImagePreviewFragment.class));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    /** The result page's Home goes to the home screen. */
    @Test
    public void resultPageHomeGoesHome() {
        FreeResultActivity page = savedPage();
        page.findViewById(R.id.g5).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** The result page's New collage opens the picker. */
    @Test
    public void resultPageNewCollageOpensThePicker() {
        FreeResultActivity page = savedPage();
        page.findViewById(R.id.a_q).performClick();
        assertEquals(ImageSelectorActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Save on a nearly full device: the editor says so and stays, nothing is written. */
    @Test
    public void saveWithoutRoomStays() {
        ShadowStatFs.registerStats(StoragePaths.storageRoot, 100_000, 1_000, 1_000); // 4 MB free
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.findViewById(R.id.o6).performClick();
        AppFlow.sleep();
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertNotNull(FragmentUtils.findFragment(editor, ErrGeneralFragment.class)); // "not enough space"
    }

    /** Photos' corners rounded, then Back: the discard dialog asks, and its Discard leaves the editor for home. */
    @Test
    public void backAfterAChangeAsksThenDiscards() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        draw(editor); // the photos keep their first-drawn border to compare with
        editor.mBottomMenu.borderMenu.performClick();
        AppFlow.sleep();
        ((FreeBorderFragment) shown(editor.getSupportFragmentManager(), FreeBorderFragment.class)).mBorderSeekbar.setProgress(30);
        FragmentUtils.findFragment(editor, FreeBgRatioBorderFragment.class).getView().findViewById(R.id.nu).performClick(); // done
        AppFlow.sleep();
        // Back first closes the photo menu, then pops the closed panel's back-stack entry, then asks.
        for (int i = 0; i < 3 && FragmentUtils.findFragment(editor, ConfirmDiscardFragment.class) == null; i++) {
            editor.onBackPressed();
            AppFlow.sleep();
        }
        ConfirmDiscardFragment dialog = (ConfirmDiscardFragment) FragmentUtils.findFragment(editor, ConfirmDiscardFragment.class);
        assertFalse(editor.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.getView().findViewById(R.id.fe).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back, and Back again within three seconds: the editor is left for home, its photos dropped. */
    @Test
    public void backTwiceLeavesForHome() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        draw(editor);
        editor.onBackPressed(); // the first Back only warns
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** A load error (the loader's error 181, as on running out of memory) shown, then Back twice: the editor still leaves for home. */
    @Test
    public void backLeavesAfterALoadError() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        draw(editor);
        editor.mItemLoader.sendErrorMessage(181);
        AppFlow.sleep();
        editor.onBackPressed();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    /** The free editor's background list, opened from its bottom menu. */
    private static FreeBgListFragment openBackgrounds() {
        ImageFreeActivity editor = pickAllThreeAndOpenTheEditor();
        editor.mBottomMenu.backgroundMenu.performClick();
        AppFlow.sleep();
        return (FreeBgListFragment) FragmentUtils.findFragment(editor, FreeBgListFragment.class);
    }

    /** The background list's entry at the row opened in its detail panel. */
    private static FreeBackgroundFragment openBackgroundDetail(int entry) {
        FreeBgListFragment list = openBackgrounds();
        tapRow(list.mRecyclerView, entry);
        AppFlow.sleep();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return (FreeBackgroundFragment) FragmentUtils.findFragment((ImageFreeActivity) list.getActivity(), FreeBackgroundFragment.class);
    }

    /** The background list's row of a store pack tapped: it downloads, then its pattern panel opens. */
    private static FreeBackgroundFragment openStorePack(String key) {
        FreeBgListFragment list = openBackgrounds();
        ImageFreeActivity editor = (ImageFreeActivity) list.getActivity();
        AppFlow.waitFor("the store's packs", () -> indexOf(list, key) >= 0);
        tapRow(list.mRecyclerView, indexOf(list, key));
        AppFlow.waitFor("the pack, downloaded and opened", () -> FragmentUtils.findFragment(editor, FreeBackgroundFragment.class) != null);
        assertTrue(new File(StoragePaths.getBgPath(key), "1.png").length() > 0); // downloaded by the app
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return (FreeBackgroundFragment) FragmentUtils.findFragment(editor, FreeBackgroundFragment.class);
    }

    private static int indexOf(FreeBgListFragment list, String key) {
        for (int i = 0; i < list.bgItems.size(); i++) {
            if (key.equals(list.bgItems.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /** Draws the canvas with the background layer under it, as the screen shows them. */
    private static Bitmap drawWithBackground(ImageFreeActivity editor) {
        draw(editor);
        View layers = (View) editor.mItemView.getParent().getParent(); // the background layer and the photos' view
        Bitmap shot = Bitmap.createBitmap(layers.getWidth(), layers.getHeight(), Bitmap.Config.ARGB_8888);
        layers.draw(new Canvas(shot));
        return shot;
    }

    /** The saved picture's pixel at a point of the editor's canvas (the picture is the canvas scaled). */
    private static int savedPixel(FreeResultActivity page, PointF canvasPoint) {
        Bitmap saved = AppFlow.picture(page, page.savedImagePath);
        float scale = (float) saved.getWidth() / page.getIntent().getIntExtra("LAYOUT_WIDTH", 0);
        return saved.getPixel((int) (canvasPoint.x * scale), (int) (canvasPoint.y * scale));
    }

    /** Two colours that differ by more than a JPEG's rounding (24) in some channel, or (near) by less. */
    private static void assertFar(boolean far, int expected, int actual) {
        int diff = Math.max(Math.abs(Color.red(expected) - Color.red(actual)),
                Math.max(Math.abs(Color.green(expected) - Color.green(actual)), Math.abs(Color.blue(expected) - Color.blue(actual))));
        assertEquals(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), far, diff > 24);
    }

    /** Save: the saved picture's corner (background) has the colour the screen shows there. */
    private static void assertSavedAsShown(ImageFreeActivity editor) {
        int shown = drawWithBackground(editor).getPixel(1, 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // Save is tapped a while after the background
        assertFar(false, shown, savedPixel(AppFlow.save(editor), new PointF(1, 1)));
    }

    /** The top-left and bottom-right pixels of a drawn canvas. */
    private static int[] corners(Bitmap shot) {
        return new int[] {shot.getPixel(1, 1), shot.getPixel(shot.getWidth() - 2, shot.getHeight() - 2)};
    }

    /** The shown fragment of the class, also among the panels' own fragments. */
    private static Fragment shown(FragmentManager manager, Class<?> panel) {
        for (Fragment fragment : manager.getFragments()) {
            if (panel.isInstance(fragment)) {
                return fragment;
            }
            Fragment inner = shown(fragment.getChildFragmentManager(), panel);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The list's row at the position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the list's row at the position (lists that take taps by touch). */
    private static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        AppFlow.sleep();
    }

    /** A finger's tap on the screen where the view lies: it goes to whatever the screen shows there. */
    private static void tapOnScreen(ImageFreeActivity editor, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
            editor.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        AppFlow.sleep();
    }

    /** A 4:3 photo centred at the point, as wide as given (within 3%) and unturned: its colour's runs along the row and the
     *  column through the point, inside the border drawn on its edges (2 px each side, times the picture's scale). */
    private static void assertPhotoAt(Bitmap shot, PointF at, float width, float scale) {
        int x = (int) at.x;
        int y = (int) at.y;
        int colour = shot.getPixel(x, y);
        int left = x;
        int right = x;
        int top = y;
        int bottom = y;
        while (left > 0 && near(colour, shot.getPixel(left - 1, y))) {
            left--;
        }
        while (right < shot.getWidth() - 1 && near(colour, shot.getPixel(right + 1, y))) {
            right++;
        }
        while (top > 0 && near(colour, shot.getPixel(x, top - 1))) {
            top--;
        }
        while (bottom < shot.getHeight() - 1 && near(colour, shot.getPixel(x, bottom + 1))) {
            bottom++;
        }
        float border = 4 * scale;
        assertEquals(width, right + 1 - left + border, 0.03f * width);
        assertEquals(width * 3 / 4, bottom + 1 - top + border, 0.03f * width);
        assertEquals(at.x, (left + right) / 2f, 2 * scale);
        assertEquals(at.y, (top + bottom) / 2f, 2 * scale);
    }

    /** Two colours within a JPEG's rounding (24) in each channel. */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= 24 && Math.abs(Color.green(a) - Color.green(b)) <= 24
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 24;
    }

    /** Draws the canvas as the screen shows it (the photos take their places when drawn). */
    private static Bitmap draw(ImageFreeActivity editor) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame: the canvas is laid out at its size
        Bitmap shot = Bitmap.createBitmap(editor.mItemView.getWidth(), editor.mItemView.getHeight(), Bitmap.Config.ARGB_8888);
        editor.mItemView.draw(new Canvas(shot));
        return shot;
    }

    /** Taps the centre of the photo at the index (2, the last of three, lies on top): it becomes the selected one. */
    private static FreeBorderItem tapPhoto(ImageFreeActivity editor, int index) {
        draw(editor);
        FreeBorderItem item = ItemUtils.getFreeBorderItems().get(index);
        PointF c = centre(item);
        touch(editor, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(editor, MotionEvent.ACTION_UP, c.x, c.y);
        AppFlow.sleep();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertEquals(item, ItemUtils.getSelectedFreeBorderItem());
        return item;
    }

    /** The photo's centre on the canvas: the last of its corner points, through its matrix. */
    private static PointF centre(FreeBorderItem item) {
        float[] c = {item.baseCorners[16], item.baseCorners[17]};
        item.matrix.mapPoints(c);
        return new PointF(c[0], c[1]);
    }

    /** Two fingers on the canvas at the centre minus and plus (dx, dy). */
    private static void pinch(ImageFreeActivity editor, int action, PointF c, float dx, float dy) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            at[i].x = i == 0 ? c.x - dx : c.x + dx;
            at[i].y = i == 0 ? c.y - dy : c.y + dy;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        editor.mItemView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The point (x, y) turned 30 degrees round c. */
    private static PointF turned30(PointF c, float x, float y) {
        float[] point = {x, y};
        android.graphics.Matrix turn = new android.graphics.Matrix();
        turn.setRotate(30, c.x, c.y);
        turn.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** The selected photo's corner handle dragged round c to 30 degrees clockwise and twice as far, by a finger on the canvas or
     *  on the screen. */
    private static void turnByHandle(ImageFreeActivity editor, PointF c, boolean onScreen) throws InterruptedException {
        android.graphics.RectF handle = editor.mItemView.moveRect;
        finger(editor, onScreen, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY());
        Thread.sleep(250); // the canvas takes moves 200 ms after the touch, by the wall clock
        android.graphics.Matrix turn = new android.graphics.Matrix();
        for (int step = 1; step <= 3; step++) { // the first move only sets the distance the handle is scaled from
            float[] point = {handle.centerX(), handle.centerY()};
            turn.setRotate(10 * step, c.x, c.y);
            turn.postScale(0.5f + 0.5f * step, 0.5f + 0.5f * step, c.x, c.y);
            turn.mapPoints(point);
            finger(editor, onScreen, MotionEvent.ACTION_MOVE, point[0], point[1]);
        }
        finger(editor, onScreen, MotionEvent.ACTION_UP, handle.centerX(), handle.centerY());
    }

    private static void finger(ImageFreeActivity editor, boolean onScreen, int action, float x, float y) {
        if (onScreen) {
            touchOnScreen(editor, action, x, y);
        } else {
            touch(editor, action, x, y);
        }
    }

    private static void touch(ImageFreeActivity editor, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        editor.mItemView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger on the screen at a point of the canvas: it goes to whatever the screen shows there. */
    private static void touchOnScreen(ImageFreeActivity editor, int action, float x, float y) {
        int[] at = new int[2];
        editor.mItemView.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        editor.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Save in the editor: the free result page, once it has written the picture. */
    private static FreeResultActivity savedPage() {
        return AppFlow.save(pickAllThreeAndOpenTheEditor());
    }

    private static ImageFreeActivity pickAllThreeAndOpenTheEditor() {
        Intent next = AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.ph), 1, 2, 3);
        assertEquals(ImageFreeActivity.class.getName(), next.getComponent().getClassName());
        opened = Robolectric.buildActivity(ImageFreeActivity.class, next).setup();
        ImageFreeActivity editor = opened.get();
        AppFlow.waitFor("the photos, loaded on the app's executor", () -> !editor.mIsBusy);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // a user's next tap comes later than Next's
        return editor;
    }
}
