package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

import photogridmaker.photocollage.photogrid.R;

import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameAdjustFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerEraserFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror2DFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror3DFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.CutoutStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TwitterStickerPanel;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import unnamed.BaseItem;
import unnamed.BaseStickerPanel;
import unnamed.BgColorAdapter;
import unnamed.CloudStickerPanel;
import unnamed.CloudStoreManager;
import unnamed.CustomStickerItem;
import unnamed.EmojiItem;
import unnamed.GraphicItemManager;
import unnamed.ImageSource;
import unnamed.ItemUtils;
import unnamed.MirrorImageItem;
import unnamed.SectionAdapter;
import unnamed.StoragePaths;


@RunWith(RobolectricTestRunner.class)
public class StickerToolsTest {
    private static int testsRun;
    private static ImageEditActivity editor;

    static {
        AppFlow.startStoreServer();
    }

    @Before
    public void photos() throws Exception {
        TestPhotos.make(2);
        // The app's click guard keeps its last tap times for the process, while each test's clock starts anew.
        ShadowSystemClock.advanceBy(Duration.ofHours(++testsRun));
    }

    /** Sticker tool: a saved cutout sticker tapped in its panel lands on the canvas, selected. */
    @Test
    public void stickerAdded() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        EmojiItem sticker = addSticker(editor);
        assertTrue(GraphicItemManager.getInstance().items.contains(sticker));
        assertTrue(sticker.selected);
    }

    /** Sticker tool applied once, opened again: a sticker tapped there (the middle of the photo), Apply, Save: it is in the middle of the picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerToolReopensAfterApply() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pg, 1);
        tap(editor, R.id.h7);
        click(((StickerFragment) fragment(editor, StickerFragment.class)).mBtnApply);
        addSticker(editor); // the tool again: a red cutout sticker
        Bitmap saved = AppFlow.savedPicture(editor);
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals("the red sticker", 255, Color.red(centre), 8);
        assertEquals("the red sticker", 0, Color.blue(centre), 8);
        assertMiddle("the red sticker", saved, p -> Color.red(p) > 200);
    }

    /** The run of pixels down the picture's middle column that match stands as far from its top as from its bottom. */
    static void assertMiddle(String what, Bitmap saved, java.util.function.IntPredicate matches) {
        int x = saved.getWidth() / 2, top = -1, bottom = -1;
        for (int y = 0; y < saved.getHeight(); y++) {
            if (matches.test(saved.getPixel(x, y))) {
                top = top < 0 ? y : top;
                bottom = y;
            }
        }
        assertEquals(what + " at " + top + ".." + bottom + " of " + saved.getHeight(), top, saved.getHeight() - 1 - bottom, 3);
    }

    /** Sticker on the canvas: a finger dragging it moves it along. */
    @Test
    public void stickerMoved() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        EmojiItem sticker = addSticker(editor);
        ItemView canvas = draw(editor);
        float x = sticker.getCenterX();
        float y = sticker.getCenterY();
        drag(canvas, x, y, x + 60, y + 40);
        // The first 20 px are the canvas's slop; the rest of the drag moves the sticker.
        assertTrue("moved right " + sticker.getCenterX(), sticker.getCenterX() > x + 20);
        assertTrue("moved down " + sticker.getCenterY(), sticker.getCenterY() > y + 10);
    }

    /** Sticker on the canvas: dragging its rotate handle outwards turns and enlarges it. */
    @Test
    public void stickerScaledAndRotated() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        EmojiItem sticker = addSticker(editor);
        ItemView canvas = draw(editor);
        float width = sticker.points[2] - sticker.points[0];
        float x = canvas.rotateRect.centerX();
        float y = canvas.rotateRect.centerY();
        drag(canvas, x, y, x + 40, y - 10);
        assertTrue("scaled", Math.hypot(sticker.points[2] - sticker.points[0], sticker.points[3] - sticker.points[1]) > width + 5);
        assertTrue("rotated", Math.abs(sticker.points[3] - sticker.points[1]) > 1);
    }

    /** Sticker on the canvas: its mirror handle flips it. */
    @Test
    public void stickerFlipped() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        EmojiItem sticker = addSticker(editor);
        ItemView canvas = draw(editor);
        tapAt(canvas, canvas.mirrorRect.centerX(), canvas.mirrorRect.centerY());
        assertTrue(sticker.hFlip);
    }

    /** Sticker on the canvas: its delete handle takes it off the canvas. */
    @Test
    public void stickerDeleted() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        EmojiItem sticker = addSticker(editor);
        ItemView canvas = draw(editor);
        tapAt(canvas, canvas.deleteRect.centerX(), canvas.deleteRect.centerY());
        assertFalse(GraphicItemManager.getInstance().items.contains(sticker));
    }

    /** Sticker tool, built-in emoji tab: an emoji tapped lands on the canvas, selected. */
    @Test
    public void emojiStickerAdded() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.h7);
        StickerFragment stickers = (StickerFragment) fragment(editor, StickerFragment.class);
        stickers.mViewPager.setCurrentItem(1);
        AppFlow.sleep();
        TwitterStickerPanel emojis = (TwitterStickerPanel) child(stickers, TwitterStickerPanel.class);
        tapItem(emojis.mRecyclerView, 2);
        BaseItem item = GraphicItemManager.getInstance().getSelectedItem();
        assertTrue("emoji selected: " + item, item instanceof EmojiItem);
        assertTrue(GraphicItemManager.getInstance().items.contains(item));
    }

    /** Sticker tool, the store's locked pack (unpaid user): its page offers the unlock, which opens the unlock screen. */
    @Test
    public void lockedStickerPackAsksToUnlock() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        CloudStickerPanel page = storePackPage(editor, "sticker_stars");
        AppFlow.waitFor("the Unlock button", () -> page.actionButton.getId() == R.id.a5k);
        click(page.actionButton);
        fragment(editor, UnLockFragment.class);
    }

    /** Sticker tool, the store's free pack: Download on its page lists its stickers; one tapped, Apply, Save: it is in the picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storeStickerPackDownloadedAndSaved() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pg, 1);
        CloudStickerPanel page = storePackPage(editor, "sticker_dots");
        AppFlow.waitFor("the Download button", () -> page.actionButton.getId() == R.id.a5j);
        click(page.actionButton); // Download
        AppFlow.waitFor("the pack's stickers, downloaded and unpacked", () -> page.gridView.getAdapter() != null);
        assertFalse("the pack's stickers listed", page.items.isEmpty());
        tapItem(page.gridView, 0); // its first sticker: a red square (#E63C3C)
        click(((StickerFragment) fragment(editor, StickerFragment.class)).mBtnApply);
        Bitmap saved = AppFlow.savedPicture(editor);
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals("the sticker in the middle of the picture", 0xE6, Color.red(centre), 8);
    }

    /** The sticker tool opened on the page of the store's pack (the store's sticker list is fetched when home opens). */
    static CloudStickerPanel storePackPage(ImageEditActivity editor, String packageKey) {
        AppFlow.waitFor("the store's sticker pack", () -> CloudStoreManager.getInstance().stickers.stream().anyMatch(p -> packageKey.equals(p.packageKey)));
        tap(editor, R.id.h7);
        StickerFragment stickers = (StickerFragment) fragment(editor, StickerFragment.class);
        stickers.mViewPager.setCurrentItem(BaseStickerPanel.sStickerPanelLabel.indexOf(packageKey));
        AppFlow.sleep();
        return (CloudStickerPanel) stickers.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CloudStickerPanel && packageKey.equals(((CloudStickerPanel) f).sticker.packageKey))
                .findFirst().orElseThrow(() -> new AssertionError("the page of " + packageKey));
    }

    /** Frame tool: a built-in frame tapped in its list cuts the photo to that mask on the canvas. */
    @Test
    public void frameChosen() {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.g1);
        Fragment frameTool = fragment(editor, ImageFrameFragment.class);
        FrameFragment frames = (FrameFragment) child(frameTool, FrameFragment.class);
        tapItem(frames.mFrameRecyclerView, 1);
        assertEquals(1, ItemUtils.getFrameItem().maskShapeIndex);
    }

    /** Frame tool, adjust tab: the opacity bar sets the grid frame's opacity. */
    @Test
    public void frameOpacityAdjusted() {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.g1);
        Fragment frameTool = fragment(editor, ImageFrameFragment.class);
        tapItem(((FrameFragment) child(frameTool, FrameFragment.class)).mFrameRecyclerView, 1);
        click(frameTool.getView().findViewById(R.id.et));
        FrameAdjustFragment adjust = (FrameAdjustFragment) child(frameTool, FrameAdjustFragment.class);
        adjust.mSeekBarOpacity.getSeekBar().setProgress(40);
        assertEquals(40, ItemUtils.getFrameItem().alpha);
    }

    /** Frame tool, background tab: "White" makes the frame's background white. */
    @Test
    public void frameBackgroundWhite() {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.g1);
        Fragment frameTool = fragment(editor, ImageFrameFragment.class);
        tapItem(((FrameFragment) child(frameTool, FrameFragment.class)).mFrameRecyclerView, 1);
        click(frameTool.getView().findViewById(R.id.f2));
        FrameBgListFragment list = (FrameBgListFragment) child(frameTool, FrameBgListFragment.class);
        tapItem(list.mRecyclerView, entry(list, "White"));
        assertEquals(4, ItemUtils.getFrameItem().backgroundMode);
        assertEquals(Color.WHITE, ItemUtils.getFrameItem().bgColor);
    }

    /** Frame tool, background tab, "Color": its colour page opens; a colour tapped there becomes the frame's background. */
    @Test
    public void frameBackgroundColour() {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.g1);
        Fragment frameTool = fragment(editor, ImageFrameFragment.class);
        tapItem(((FrameFragment) child(frameTool, FrameFragment.class)).mFrameRecyclerView, 1);
        click(frameTool.getView().findViewById(R.id.f2));
        FrameBgListFragment list = (FrameBgListFragment) child(frameTool, FrameBgListFragment.class);
        tapItem(list.mRecyclerView, entry(list, "Color"));
        FrameBackgroundFragment colours = (FrameBackgroundFragment) fragment(editor, FrameBackgroundFragment.class);
        int colour = ((BgColorAdapter.ColorViewHolder) laidOut(colours.mColorSelectorRv).findViewHolderForAdapterPosition(3)).colorView.getColor();
        tapItem(colours.mColorSelectorRv, 3);
        assertEquals(1, ItemUtils.getFrameItem().backgroundMode);
        assertEquals(colour, ItemUtils.getFrameItem().bgColor);
    }

    /** The position of the frame background list's entry with the id. */
    static int entry(FrameBgListFragment list, String id) {
        int position = 0;
        while (!id.equals(list.mBgList.get(position).id)) {
            position++;
        }
        return position;
    }

    /** Frame tool: "no frame" tapped while no frame is on leaves the photo as it is. */
    @Test
    public void noFrameWithoutFrameKeepsThePhoto() {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.g1);
        FrameFragment frames = (FrameFragment) child(fragment(editor, ImageFrameFragment.class), FrameFragment.class);
        tapItem(frames.mFrameRecyclerView, 0);
        assertEquals(0, ItemUtils.getFrameItem().maskShapeIndex);
        assertNull(ItemUtils.getFrameItem().frameBorderUri);
    }

    /** Cutout tool, AI: the model files come from the store's content server; the segmentation mask (the stand-in's: all of the photo) becomes the cut-out. */
    @Test
    public void cutoutByAi() throws Exception {
        ImageCutoutFragment cutout = openCutout();
        File[] models = {new File(StoragePaths.getCutoutDir(), "portrait_seg_v5.1.model"), new File(StoragePaths.getCutoutDir(), "portrait_matting_v5.1.model")};
        for (File model : models) {
            model.delete(); // not downloaded yet: the AI asks the store's content server for them
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cutout.getView().findViewById(R.id.fi).performClick();
        assertFalse("no cut-out before its models are in", cutout.isProcessing);
        AppFlow.waitFor("the cut-out mask, its mark gone", () -> cutout.cutoutView.getSegBitmap() != null && !cutout.isLayoutEditing());
        Bitmap mask = cutout.cutoutView.getSegBitmap();
        assertNotNull("mask", mask);
        assertEquals(255, Color.alpha(mask.getPixel(mask.getWidth() / 2, mask.getHeight() / 2)));
        for (File model : models) {
            AppFlow.waitFor("the cut-out model", model::exists);
            assertEquals("downloaded " + model.getName(), new File("stubs/localstore/data/PhotoGridMaker/cutout", model.getName()).length(), model.length());
        }
    }

    /** Cutout tool, AI, Next, Apply: the cut-out is on the background page, then saved as the cell's photo (native graphics). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cutoutGoesOnToBackground() throws Exception {
        AppFlow.storageWithRoom();
        ImageCutoutFragment cutout = openCutout();
        click(cutout.getView().findViewById(R.id.fi));
        AppFlow.waitFor("the cut-out mask, its mark gone", () -> cutout.cutoutView.getSegBitmap() != null && !cutout.isLayoutEditing());
        Bitmap cut = nextToBackground().mEditorView.getCutoutedBitmap();
        assertNotNull("the cut-out on the background page", cut);
        int pixel = cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2); // the photo's colour (#102030) through the mask
        assertEquals(255, Color.alpha(pixel));
        assertEquals(0x30, Color.blue(pixel), 8);
        click(editor.findViewById(R.id.fj)); // Apply: the cut-out is saved as a PNG and becomes the cell's photo
        AppFlow.waitFor("the cut-out photo (.png)", () -> ItemUtils.getGridContainerItem().gridItems.get(0).primarySource.getPath().endsWith(".png"));
        assertNotNull(ItemUtils.getGridContainerItem().gridItems.get(0).photoCutoutMask);
    }

    /** Cutout tool, shape tab: a store shape (a disc) tapped is downloaded and cuts the photo to it; Next shows the cut-out;
     *  Apply and Save: the saved picture, square as the canvas, has the whole disc and the photo inside it only. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cutoutByStoreShape() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        Bitmap cut = cutToStoreDisc(editor).mEditorView.getCutoutedBitmap();
        assertNotNull("the cut-out on the background page", cut);
        assertEquals("corner outside the disc", 0, Color.alpha(cut.getPixel(0, 0)));
        assertEquals("centre inside the disc", 255, Color.alpha(cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2)));
        click(editor.findViewById(R.id.fj)); // Apply: the cut-out is baked into the cell's photo
        AppFlow.waitFor("the cut-out panel closed", () -> editor.getSupportFragmentManager().findFragmentByTag(ImageCutoutBgFragment.class.getName()) == null);
        ImageResultActivity page = AppFlow.save(editor);
        Bitmap saved = AppFlow.picture(page, page.savedImagePath);
        int cx = saved.getWidth() / 2, cy = saved.getHeight() / 2, left = cx, top = cy;
        while (left > 0 && Color.blue(saved.getPixel(left - 1, cy)) < 0x80) { // the photo (#102030) on white, across and up
            left--;
        }
        while (top > 0 && Color.blue(saved.getPixel(cx, top - 1)) < 0x80) {
            top--;
        }
        assertEquals("the picture square, as the canvas", saved.getWidth(), saved.getHeight());
        assertEquals("the disc whole, white at the right edge", 0xFF, Color.blue(saved.getPixel(saved.getWidth() - 1, cy)), 16);
        assertEquals("the photo in the disc", 0x30, Color.blue(saved.getPixel(cx, cy)), 8);
        assertEquals("white outside the disc, near the photo's corner", 0xFF, Color.blue(saved.getPixel(left + (cx - left) / 8, top + (cy - top) / 8)), 16);
    }

    /** Edit mode, Cutout, a store shape (a disc), Next, a colour, OK: the canvas shows the whole cut photo in its middle; Save:
     *  so does the picture, the disc keeping the proportions it has in the cut photo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cutoutInEditModeKeepsItsProportions() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pg, 1);
        ImageCutoutBgFragment bg = cutToStoreDisc(editor);
        float ratio = ratio(box(bg.mEditorView.getCutoutedBitmap(), p -> Color.alpha(p) > 0x80));
        laidOut(bg.mRecyclerView);
        click(laidOut(((SectionAdapter.HeaderViewHolder) bg.mRecyclerView.findViewHolderForAdapterPosition(0)).recyclerView)
                .findViewHolderForAdapterPosition(3 + 4).itemView); // a colour
        click(editor.findViewById(R.id.fj)); // OK
        AppFlow.waitFor("the cut-out panel closed", () -> editor.getSupportFragmentManager().findFragmentByTag(ImageCutoutBgFragment.class.getName()) == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View canvas = editor.findViewById(R.id.zi);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        assertDiscInMiddle("on the screen's canvas", shown, ratio);
        assertDiscInMiddle("in the saved picture", AppFlow.savedPicture(editor), ratio);
    }

    /** As cutoutInEditModeKeepsItsProportions, on a phone-size screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void cutoutInEditModeKeepsItsProportionsOnAPhone() throws Exception {
        cutoutInEditModeKeepsItsProportions();
    }

    /** The cut photo (#102030) on white: its box lies whole in the picture's middle, its width to height as given. */
    static void assertDiscInMiddle(String where, Bitmap picture, float ratio) {
        int[] box = box(picture, p -> Color.red(p) < 0x80);
        String at = where + ", the disc at " + java.util.Arrays.toString(box) + " of " + picture.getWidth() + "x" + picture.getHeight();
        assertTrue(at + ", whole", box[0] > 0 && box[1] > 0 && box[2] < picture.getWidth() - 1 && box[3] < picture.getHeight() - 1);
        assertEquals(at + ", centre across", picture.getWidth() / 2f, (box[0] + box[2]) / 2f, picture.getWidth() / 50f);
        assertEquals(at + ", centre down", picture.getHeight() / 2f, (box[1] + box[3]) / 2f, picture.getHeight() / 50f);
        assertEquals(at + ", width to height", ratio, ratio(box), 0.05f);
    }

    /** The left, top, right and bottom of the pixels that match. */
    static int[] box(Bitmap picture, java.util.function.IntPredicate matches) {
        int[] box = {picture.getWidth(), picture.getHeight(), -1, -1};
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (matches.test(picture.getPixel(x, y))) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }

    static float ratio(int[] box) {
        return (box[2] - box[0] + 1f) / (box[3] - box[1] + 1f);
    }

    /** The first and last pixel of the run of matching pixels through (x, y): across, or down. */
    static int[] extent(Bitmap picture, int x, int y, boolean across, java.util.function.IntPredicate matches) {
        int[] run = {across ? x : y, across ? x : y};
        int end = across ? picture.getWidth() : picture.getHeight();
        while (run[0] > 0 && matches.test(across ? picture.getPixel(run[0] - 1, y) : picture.getPixel(x, run[0] - 1))) {
            run[0]--;
        }
        while (run[1] < end - 1 && matches.test(across ? picture.getPixel(run[1] + 1, y) : picture.getPixel(x, run[1] + 1))) {
            run[1]++;
        }
        return run;
    }

    /** Cutout background page, a colour swatch in its list's header: the cut-out stands on that colour (native graphics). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cutoutOnColourBackground() throws Exception {
        ImageCutoutFragment cutout = openCutout();
        click(cutout.getView().findViewById(R.id.fi));
        AppFlow.waitFor("the cut-out mask, its mark gone", () -> cutout.cutoutView.getSegBitmap() != null && !cutout.isLayoutEditing());
        ImageCutoutBgFragment bg = nextToBackground();
        laidOut(bg.mRecyclerView);
        RecyclerView swatches = laidOut(((SectionAdapter.HeaderViewHolder) bg.mRecyclerView.findViewHolderForAdapterPosition(0)).recyclerView);
        int red = 3 + 4; // after the none, photo and custom colour entries: the fifth colour, #CB1E22
        click(swatches.findViewHolderForAdapterPosition(red).itemView);
        Bitmap shown = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        laidOut(bg.mEditorView).draw(new Canvas(shown));
        assertEquals("background above the photo", 0xFFCB1E22, shown.getPixel(200, 20));
        assertEquals("the cut-out photo (#102030) over it", 0x30, Color.blue(shown.getPixel(200, 400)), 8);
        assertEquals(red, ((SectionAdapter) bg.mRecyclerView.getAdapter()).adapter.selectedPosition);
    }

    /** Cutout background page, the own-photo slot of its list's header: a photo picked in the gallery is the background (native graphics). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cutoutOnOwnPhoto() throws Exception {
        ImageCutoutFragment cutout = openCutout();
        click(cutout.getView().findViewById(R.id.fi));
        AppFlow.waitFor("the cut-out mask, its mark gone", () -> cutout.cutoutView.getSegBitmap() != null && !cutout.isLayoutEditing());
        ImageCutoutBgFragment bg = nextToBackground();
        laidOut(bg.mRecyclerView);
        RecyclerView slots = laidOut(((SectionAdapter.HeaderViewHolder) bg.mRecyclerView.findViewHolderForAdapterPosition(0)).recyclerView);
        click(slots.findViewHolderForAdapterPosition(1).itemView); // after "none": the own-photo slot
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertTrue("the gallery for one photo", pick.intent.getBooleanExtra("CUSTOM_STICKER", false));
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        AppFlow.waitFor("the photo list", () -> picker.mGalleryView.mediaMap != null);
        AppFlow.cell(picker.mGalleryView.findViewById(R.id.on), 2).performClick(); // the other photo (#204060)
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Bitmap shown = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        AppFlow.waitFor("the picked photo above the cut-out", () -> {
            laidOut(bg.mEditorView).draw(new Canvas(shown));
            return Color.blue(shown.getPixel(200, 20)) > 0x50;
        });
        assertEquals("the picked photo above the cut-out", 0x60, Color.blue(shown.getPixel(200, 20)), 8);
        assertEquals("the cut-out photo (#102030) over it", 0x30, Color.blue(shown.getPixel(200, 400)), 8);
        assertEquals(1, ((SectionAdapter) bg.mRecyclerView.getAdapter()).adapter.selectedPosition);
    }

    /** Cutout tool, eraser: a finger stroke on the photo becomes an erasing stroke of the mask. */
    @Test
    public void cutoutErasedByHand() throws Exception {
        ImageCutoutFragment cutout = openCutout();
        click(cutout.getView().findViewById(R.id.fl));
        drag(cutout.cutoutView, 10, 10, 60, 40);
        assertEquals(1, cutout.cutoutView.getSavePaths().size());
        assertTrue(cutout.cutoutView.getSavePaths().get(0).isEraser);
    }

    /** At 360x720 dp the cutout tool's five tools, Cancel, Save and Next, the shape list, the eraser's size bar and,
     *  after Next, the backgrounds list are laid out on screen, the canvas above that list and the cutout tools' row
     *  no longer seen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cut-out is drawn, so Next finds it
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void cutoutControlsLieOnTheScreen() throws Exception {
        ImageCutoutFragment cutout = openCutout();
        for (int id : new int[] {R.id.fh, R.id.h3, R.id.fi, R.id.fl, R.id.fm}) {
            GridEditorTest.assertOnScreen(cutout.getView().findViewById(id));
        }
        for (int id : new int[] {R.id.fk, R.id.h0, R.id.fj}) {
            GridEditorTest.assertOnScreen(editor.findViewById(id));
        }
        click(cutout.getView().findViewById(R.id.h3));
        GridEditorTest.assertOnScreen(cutout.shapeList);
        click(cutout.getView().findViewById(R.id.fl));
        GridEditorTest.assertOnScreen(cutout.seekBar);
        click(cutout.getView().findViewById(R.id.fi));
        AppFlow.waitFor("the cut-out mask, its mark gone", () -> cutout.cutoutView.getSegBitmap() != null && !cutout.isLayoutEditing());
        int tool = screenPixel(cutout.getView().findViewById(R.id.fh));
        ImageCutoutBgFragment bg = nextToBackground();
        GridEditorTest.assertOnScreen(bg.mRecyclerView);
        int[] canvas = new int[2], list = new int[2];
        bg.mEditorView.getLocationOnScreen(canvas);
        bg.container.getLocationOnScreen(list);
        assertTrue("canvas between the top row and the list", canvas[1] >= cutout.topBar.getHeight() && canvas[1] + bg.mEditorView.getHeight() <= list[1]);
        assertNotEquals("the cutout tools' row covered", tool, screenPixel(cutout.getView().findViewById(R.id.fh)));
    }

    /** The colour the screen shows at the view's centre. */
    private static int screenPixel(View view) {
        View screen = editor.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return shot.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** Next on the cutout tool: the background page with the cut-out. */
    /** Background White (not the photo's colour behind the cut-out), Cutout, shape tab, the store's disc tapped (downloaded),
     *  Next: the background page with the photo cut to the disc. */
    static ImageCutoutBgFragment cutToStoreDisc(ImageEditActivity editor) throws Exception {
        tap(editor, R.id.f1);
        tapItem(fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.ds), 4);
        ImageCutoutFragment cutout = openCutout(editor);
        click(cutout.getView().findViewById(R.id.h3));
        AppFlow.waitFor("the store's shape list", () -> cutout.shapeAdapter.getItemCount() > 1);
        tapItem(cutout.shapeList, 1);
        AppFlow.waitFor("the shape", () -> cutout.cutoutView.getShapeModel() != null && cutout.cutoutView.getShapeModel().resource != null);
        assertEquals("shape_disc", cutout.cutoutView.getShapeModel().resource.packageKey);
        return nextToBackground();
    }

    static ImageCutoutBgFragment nextToBackground() {
        click(editor.findViewById(R.id.fj));
        AppFlow.waitFor("the cut-out background panel", () -> editor.getSupportFragmentManager().findFragmentByTag(ImageCutoutBgFragment.class.getName()) != null);
        ImageCutoutBgFragment bg = (ImageCutoutBgFragment) fragment(editor, ImageCutoutBgFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppFlow.waitFor("the cut-out picture", () -> bg.mEditorView.getCutoutedBitmap() != null);
        return bg;
    }

    /** The grid editor with its photo selected by a tap, the AI models in place, then the Cutout tool. */
    static ImageCutoutFragment openCutout() throws Exception {
        return openCutout(openEditor(R.id.pf, 1));
    }

    /** The editor's photo selected by a tap, the AI models in place, then the Cutout tool. */
    static ImageCutoutFragment openCutout(ImageEditActivity editor) throws Exception {
        ItemView canvas = draw(editor);
        tapAt(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        assertNotNull("photo selected", ItemUtils.getSelectedImageItem());
        new File(StoragePaths.getCutoutDir()).mkdirs();
        for (String model : new String[] {"portrait_seg_v5.1.model", "portrait_matting_v5.1.model"}) {
            new File(StoragePaths.getCutoutDir(), model).createNewFile(); // downloaded once before
        }
        tap(editor, R.id.fh);
        ImageCutoutFragment cutout = (ImageCutoutFragment) fragment(editor, ImageCutoutFragment.class);
        AppFlow.waitFor("the photo, its mark gone", () -> cutout.cutoutView.getOrgBitmap() != null && !cutout.isLayoutEditing());
        assertNotNull("photo in the cutout editor: " + ItemUtils.getSelectedImageItem().primarySource.getPath(), cutout.cutoutView.getOrgBitmap());
        return cutout;
    }

    static void click(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        for (int i = 0; i < 20; i++) {
            AppFlow.sleep();
        }
    }

    /** At 360x720 dp the draw tool's Colour, widths, Close and Apply, then the mirror tool's Cancel and its first 2D and 3D layouts lie shown inside the screen, each with its word. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void drawAndMirrorControlsLieOnTheScreenWithTheirWords() {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.fp);
        View doodle = fragment(editor, ImageDoodleFragment.class).getView();
        for (int id : new int[] {R.id.yq, R.id.ad1, R.id.ad5, R.id.f8, R.id.ey}) {
            assertOnScreenWithWord(doodle.findViewById(id));
        }
        click(doodle.findViewById(R.id.ey)); // Close
        tap(editor, R.id.gf);
        Fragment mirror = fragment(editor, ImageMirrorFragment.class);
        assertOnScreenWithWord(mirror.getView().findViewById(R.id.fk));
        for (View layout : ((Mirror2DFragment) child(mirror, Mirror2DFragment.class)).buttonViews.subList(0, 3)) {
            assertOnScreenWithWord(layout);
        }
        click(mirror.getView().findViewById(R.id.wl));
        assertOnScreenWithWord(((Mirror3DFragment) child(mirror, Mirror3DFragment.class)).imageButtons.get(1));
    }

    /** Shown inside the screen, with its word: a text, or on an image-only control its word image. */
    static void assertOnScreenWithWord(View control) {
        GridEditorTest.assertOnScreen(control);
        boolean word = control instanceof android.widget.TextView ? ((android.widget.TextView) control).getText().length() > 0
                : ((android.widget.ImageView) control).getDrawable() != null;
        assertTrue(control.getResources().getResourceEntryName(control.getId()) + " has its word", word);
    }

    /** Mirror tool, 2D: a layout button shows the photo in that mirror layout on the canvas. */
    @Test
    public void mirror2dLayout() {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.gf);
        Fragment mirror = fragment(editor, ImageMirrorFragment.class);
        click(child(mirror, Mirror2DFragment.class).getView().findViewById(R.id.qw)); // layout 10
        MirrorImageItem item = ItemUtils.getMirrorItem();
        assertNotNull("mirror on the canvas", item);
        assertEquals(10, item.currentSlotIndex);
    }

    /** Mirror tool, 2D layout then Apply: the baked mirror picture becomes the cell's photo (storage mounted). */
    @Test
    public void mirrorApplied() {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.gf);
        Fragment mirror = fragment(editor, ImageMirrorFragment.class);
        String before = ItemUtils.getGridContainerItem().gridItems.get(0).primarySource.getPath();
        click(child(mirror, Mirror2DFragment.class).getView().findViewById(R.id.qw));
        click(editor.findViewById(R.id.fj));
        AppFlow.waitFor("the new photo in the cell", () -> !before.equals(ItemUtils.getGridContainerItem().gridItems.get(0).primarySource.getPath()));
        Bitmap baked = android.graphics.BitmapFactory.decodeFile(ItemUtils.getGridContainerItem().gridItems.get(0).primarySource.getPath());
        assertNotEquals("the photo (40x30) is now the baked mirror picture", 40 * 30, baked.getWidth() * baked.getHeight());
    }

    /** Mirror from home, 3D, a free layout, Apply, Save: the photo (#102030) shows through the layout's overlay in the middle. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mirror3dLayoutSaved() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pi, 1);
        Fragment mirror = fragment(editor, ImageMirrorFragment.class);
        click(mirror.getView().findViewById(R.id.wl));
        Mirror3DFragment page = (Mirror3DFragment) child(mirror, Mirror3DFragment.class);
        View free = page.imageButtons.stream().skip(1).filter(b -> !page.proButtons.contains(b)).findFirst().get();
        click(free);
        assertTrue("a 3D overlay", ItemUtils.getMirrorItem().hasOverlay);
        click(editor.findViewById(R.id.fj));
        Bitmap saved = AppFlow.savedPicture(editor);
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals("the photo's blue " + Integer.toHexString(centre), 0x30, Color.blue(centre), 8);
        assertEquals("the photo's red " + Integer.toHexString(centre), 0x10, Color.red(centre), 8);
    }

    /** Mirror tool, 3D: a pro layout tapped by an unpaid user opens the subscription page instead. */
    @Test
    public void mirror3dProLayoutAsksToSubscribe() {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        tap(editor, R.id.gf);
        Fragment mirror = fragment(editor, ImageMirrorFragment.class);
        click(mirror.getView().findViewById(R.id.wl));
        Mirror3DFragment page = (Mirror3DFragment) child(mirror, Mirror3DFragment.class);
        click(page.proButtons.iterator().next());
        Fragment pro = fragment(editor, SubscribeProFragment.class);
        assertEquals("ProMirror", pro.getArguments().getString("PRO_FROM"));
    }

    /** Sticker cutout: the panel's "new" entry, a photo picked, Apply: the cut-out photo is a sticker on the canvas; Save: it is in the middle of the square picture, as on the screen (native graphics; a phone's screen, where the cutout editor is taller than the canvas). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void cutoutStickerMadeFromPhoto() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        CutoutStickerPanel cutouts = openCutoutStickers(editor);
        tapItem(cutouts.mRecyclerView, 0);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertTrue(pick.intent.getBooleanExtra("CUSTOM_STICKER", false));
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo1.jpg");
        Intent picked = new Intent().putExtra("EXTRA_KEY_FILE_PATH", new ImageSource(Uri.fromFile(photo)));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        AppFlow.waitFor("the cut-out panel", () -> editor.getSupportFragmentManager().findFragmentByTag(StickerCutoutFragment.class.getName()) != null);
        StickerCutoutFragment page = (StickerCutoutFragment) fragment(editor, StickerCutoutFragment.class);
        AppFlow.waitFor("the photo loaded, its mark gone", () -> !page.isLayoutEditing()); // taps wait for it, as a user does
        click(editor.findViewById(R.id.fj));
        AppFlow.waitFor("the cut-out sticker", () -> GraphicItemManager.getInstance().getSelectedItem() instanceof EmojiItem);
        ItemView canvas = draw(editor);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        assertMiddle("the cut-out sticker (#204060, framed) on the screen's square canvas", shown, p -> Color.blue(p) > 0x48);
        Bitmap saved = AppFlow.savedPicture(editor);
        assertEquals("the picture square, as the canvas", saved.getWidth(), saved.getHeight());
        assertMiddle("the cut-out sticker (#204060) over the photo (#102030)", saved, p -> Color.blue(p) > 0x48);
    }

    /** Tattoo tool: the store's tattoo pack downloaded on its page, a tattoo tapped (the middle of the photo), the tattoo editor's Apply, Save: it is in the middle of the picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tattooPlaced() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pg, 1);
        AppFlow.waitFor("the store's tattoo pack", () -> CloudStoreManager.getInstance().stickers.stream().anyMatch(p -> p.stickerType == 2));
        tap(editor, R.id.f4);
        CloudStickerPanel page = (CloudStickerPanel) child(fragment(editor, TattooFragment.class), CloudStickerPanel.class);
        assertEquals("tattoo_blocks", page.sticker.packageKey);
        click(page.actionButton); // Download
        AppFlow.waitFor("the tattoos, downloaded and unpacked", () -> !page.items.isEmpty() && page.gridView.getAdapter() != null);
        tapItem(page.gridView, 0); // a green square (#287828)
        assertNotNull("tattoo on the canvas", ItemUtils.getTattooItem());
        fragment(editor, ImageTattooFragment.class);
        tap(editor, R.id.hi); // Apply
        Bitmap saved = AppFlow.savedPicture(editor);
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue("the green tattoo over the photo (#102030): " + Integer.toHexString(centre), Color.green(centre) > Color.blue(centre));
        assertMiddle("the tattoo, in the middle of the photo on screen", saved, p -> Color.green(p) > 100);
    }

    /** Custom sticker eraser: a one-finger stroke over the photo-on-photo erases it where the canvas draws it; undo brings it back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi") // a phone's density: the brush (dp) is wider than its blur (px)
    public void customStickerEraser() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        CustomStickerItem sticker = addPhotoOnPhoto(editor);
        tap(editor, R.id.hd);
        Fragment eraser = fragment(editor, ImageCustomStickerEraserFragment.class);
        assertTrue("the sticker's canvas is in erasing mode", sticker.canvasMode);
        int cx = sticker.pathBitmap.getWidth() / 2, cy = sticker.pathBitmap.getHeight() / 2;
        assertEquals("opaque before", 255, Color.alpha(sticker.pathBitmap.getPixel(cx, cy)));
        long t = SystemClock.uptimeMillis();
        float x = sticker.getCenterX(), y = sticker.getCenterY();
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 15, y, 0));
        for (int i = 1; i <= 6; i++) {
            editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 15 + 5 * i, y, 0));
        }
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x + 15, y, 0));
        assertTrue("erased under the stroke (the brush's edge is soft)", Color.alpha(sticker.pathBitmap.getPixel(cx, cy)) < 5);
        tap(editor, R.id.l5);
        assertEquals("undo brings it back", 255, Color.alpha(sticker.pathBitmap.getPixel(cx, cy)));
        click(eraser.getView().findViewById(R.id.f6));
        assertFalse("restore", sticker.eraseMode);
    }

    /** Custom sticker filter: opened from a photo-on-photo's menu, a filter tapped is set on the sticker and shows on the canvas; a second one (No Filter) is applied to the photo in its place; Apply, Save: it is saved as the screen shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customStickerFilter() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        CustomStickerItem sticker = addPhotoOnPhoto(editor);
        tap(editor, R.id.he);
        ImageCustomStickerFilterFragment filters = (ImageCustomStickerFilterFragment) fragment(editor, ImageCustomStickerFilterFragment.class);
        AppFlow.waitFor("the filter list", () -> filters.filterAdapter != null);
        int builtIn = 1; // the first plain filter of the app's own (store and sketch filters need their files first)
        while (filters.filterAdapter.items.get(builtIn).resource != null || filters.filterAdapter.items.get(builtIn).name.startsWith("SK-")) {
            builtIn++;
        }
        tapItem(filters.mToolRecyclerView, builtIn);
        int chosen = builtIn;
        AppFlow.waitFor("the filter", () -> sticker.gpuFilter.filterType == chosen && filters.presenter.currentTask.isFinished());
        assertEquals(builtIn, sticker.gpuFilter.filterType);
        ItemView canvas = draw(editor);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        int onScreen = shown.getPixel((int) sticker.getCenterX(), (int) sticker.getCenterY());
        assertTrue("the filtered photo on the canvas, not the photo (#204060): " + Integer.toHexString(onScreen),
                Math.abs(Color.red(onScreen) - 0x20) + Math.abs(Color.green(onScreen) - 0x40) + Math.abs(Color.blue(onScreen) - 0x60) > 24);
        // A second filter runs on the photo, not on the first filter's result (the built-in lookups map every colour to one, so "No Filter" is the one that tells them apart).
        tapItem(filters.mToolRecyclerView, 0); // No Filter
        AppFlow.waitFor("the No Filter task", () -> filters.presenter.currentTask.isFinished());
        shown.eraseColor(0);
        canvas.draw(new Canvas(shown));
        onScreen = shown.getPixel((int) sticker.getCenterX(), (int) sticker.getCenterY());
        assertEquals("the sticker's photo (#204060) on the canvas: " + Integer.toHexString(onScreen), 0x60, Color.blue(onScreen), 8);
        assertEquals(0x20, Color.red(onScreen), 8);
        click(filters.applyButton); // the progress the filter showed is gone: Save goes on to the result page
        ImageResultActivity page = AppFlow.save(editor);
        Bitmap saved = AppFlow.picture(page, page.savedImagePath);
        int inFile = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2); // the sticker, centred
        assertEquals("the sticker saved as the screen shows it", Color.blue(onScreen), Color.blue(inFile), 8);
        assertEquals(Color.red(onScreen), Color.red(inFile), 8);
    }

    /** Photo-on-photo flipped, Filter from its menu: the filter list's thumbnails show the photo, not an empty square. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flippedCustomStickerFilterThumbnails() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        addPhotoOnPhoto(editor);
        tap(editor, R.id.h9); // Flip
        tap(editor, R.id.he);
        ImageCustomStickerFilterFragment filters = (ImageCustomStickerFilterFragment) fragment(editor, ImageCustomStickerFilterFragment.class);
        AppFlow.waitFor("the filter list", () -> filters.filterAdapter != null);
        filters.mToolRecyclerView.scrollToPosition(0);
        AppFlow.waitFor("the filter thumbnails", () -> filters.mToolRecyclerView.findViewHolderForAdapterPosition(3) != null
                && filters.filterAdapter.pendingTasks.isEmpty()); // the thumbnails are rendered off the main thread
        for (int i = 2; i <= 3; i++) { // F2, F3
            View thumbnail = filters.mToolRecyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.n2);
            Bitmap shown = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), Bitmap.Config.ARGB_8888);
            thumbnail.draw(new Canvas(shown));
            assertEquals(filters.filterAdapter.items.get(i).name + " shows the photo", 255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        }
    }

    /** Photo-on-photo, Filter from its menu: the store's filter not yet downloaded (Warm-1) shows the store's thumbnail (#F0963C). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storeFilterThumbnailOfCustomSticker() throws Exception {
        AppFlow.waitFor("the store's filters", () -> !CloudStoreManager.getInstance().filters.isEmpty());
        ImageEditActivity editor = openEditor(R.id.pf, 1);
        addPhotoOnPhoto(editor);
        tap(editor, R.id.he);
        ImageCustomStickerFilterFragment filters = (ImageCustomStickerFilterFragment) fragment(editor, ImageCustomStickerFilterFragment.class);
        AppFlow.waitFor("the filter list", () -> filters.filterAdapter != null);
        int store = 0;
        while (!"filter_warm".equals(filters.filterAdapter.items.get(store).packageName)) {
            store++;
        }
        int warm = store;
        assertEquals("Warm-1", filters.filterAdapter.items.get(warm).name);
        filters.mToolRecyclerView.scrollToPosition(warm);
        Bitmap shown = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        java.util.function.BooleanSupplier storeThumbnail = () -> Math.abs(Color.red(shown.getPixel(0, 0)) - 0xF0) + Math.abs(Color.green(shown.getPixel(0, 0)) - 0x96)
                + Math.abs(Color.blue(shown.getPixel(0, 0)) - 0x3C) < 8 && Color.alpha(shown.getPixel(0, 0)) == 255;
        AppFlow.waitFor("the store's thumbnail of Warm-1", () -> {
            RecyclerView.ViewHolder row = filters.mToolRecyclerView.findViewHolderForAdapterPosition(warm);
            View thumbnail = row == null ? null : row.itemView.findViewById(R.id.n2);
            if (thumbnail != null) {
                Canvas canvas = new Canvas(shown);
                canvas.translate(-thumbnail.getWidth() / 2f, -thumbnail.getHeight() / 2f);
                shown.eraseColor(0);
                thumbnail.draw(canvas);
            }
            return storeThumbnail.getAsBoolean();
        });
        assertTrue("the store's thumbnail of Warm-1 (#F0963C): " + Integer.toHexString(shown.getPixel(0, 0)), storeThumbnail.getAsBoolean());
    }

    /** Edit mode, one photo, the Sticker tool open: the photo (#102030) stays on the canvas under the stickers. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoShownWhileStickerToolIsOpen() throws Exception {
        ImageEditActivity editor = openEditor(R.id.pg, 1);
        tap(editor, R.id.h7);
        fragment(editor, StickerFragment.class);
        assertEquals("the photo (#102030) on the screen's canvas", 0x30, Color.blue(screenPixel(editor.findViewById(R.id.qt))), 8);
    }

    /** Photo-on-photo, Cutout from its menu: the cutout editor opens on the sticker's photo, its mark showing its word; Apply: the canvas is shown again; Save: the cut-out sticker is saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customStickerCutout() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pf, 1); // the other photo (#102030) under the sticker's (#204060)
        addPhotoOnPhoto(editor);
        tap(editor, R.id.hb);
        StickerCutoutFragment cutout = (StickerCutoutFragment) fragment(editor, StickerCutoutFragment.class);
        assertOnScreenWithWord(editor.findViewById(R.id.s9)); // the page's mark, as on the other cutout pages
        AppFlow.waitFor("the photo loaded, its mark gone", () -> !cutout.isLayoutEditing());
        click(editor.findViewById(R.id.fj)); // Apply
        AppFlow.waitFor("the cut-out panel closed", () -> editor.getSupportFragmentManager().findFragmentByTag(StickerCutoutFragment.class.getName()) == null);
        assertEquals("the photo (#102030) on the screen's canvas, not white", 0x30, Color.blue(screenPixel(editor.findViewById(R.id.qt))), 8);
        ImageResultActivity page = AppFlow.save(editor);
        Bitmap saved = AppFlow.picture(page, page.savedImagePath);
        assertEquals("the sticker's photo in the middle", 0x60, Color.blue(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)), 8);
    }

    /** Grid of two photos, the second cell's menu, the cutout sticker page's shapes: a store shape (a disc), OK: the cut photo
     *  is in that cell, on the screen (a phone's, no black band round it) and in the saved picture, the first cell's photo beside it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void cellCutoutGoesIntoItsCell() throws Exception {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor(R.id.pf, 1, 2); // #102030 and #204060, side by side
        tap(editor, R.id.f1); // Background, White: not the photos' colours behind them
        tapItem(fragment(editor, ImageBgListFragment.class).requireView().findViewById(R.id.ds), 4);
        android.graphics.RectF cell = ItemUtils.getGridContainerItem().gridItems.get(1).getViewPortBounds();
        tapAt(draw(editor), cell.centerX(), cell.centerY());
        tap(editor, R.id.gd);
        StickerCutoutFragment page = (StickerCutoutFragment) fragment(editor, StickerCutoutFragment.class);
        AppFlow.waitFor("the store's shape list", () -> page.mStickerAdapter.getItemCount() > 1);
        AppFlow.waitFor("the photo loaded, its mark gone", () -> !page.isLayoutEditing());
        tapItem(page.mStickerRecycler, 1);
        AppFlow.waitFor("the shape", () -> page.mCutoutEditorView.getShapeModel() != null && page.mCutoutEditorView.getShapeModel().resource != null);
        assertEquals("shape_disc", page.mCutoutEditorView.getShapeModel().resource.packageKey);
        click(editor.findViewById(R.id.fj)); // OK
        AppFlow.waitFor("the cut-out panel closed", () -> editor.getSupportFragmentManager().findFragmentByTag(StickerCutoutFragment.class.getName()) == null);
        ItemView canvas = draw(editor);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        assertEquals("the cut photo in the second cell on the screen", 0x60, Color.blue(shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2)), 8);
        View screen = editor.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int[] at = new int[2];
        canvas.getLocationOnScreen(at);
        for (int y = (int) cell.top + 4, p; y < cell.bottom - 4; y++) {
            p = shot.getPixel(at[0] + (int) cell.centerX(), at[1] + y);
            assertTrue("white (as saved) or the photo down the cut cell on the screen, not black, at y " + y, Color.red(p) + Color.green(p) + Color.blue(p) > 0x30);
        }
        Bitmap saved = AppFlow.savedPicture(editor);
        assertEquals("the first cell's photo", 0x30, Color.blue(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2)), 8);
        int cx = saved.getWidth() * 3 / 4, cy = saved.getHeight() / 2;
        assertEquals("the cut photo in the second cell", 0x60, Color.blue(saved.getPixel(cx, cy)), 8);
        int[] across = extent(saved, cx, cy, true, p -> Color.red(p) < 0x80), down = extent(saved, cx, cy, false, p -> Color.red(p) < 0x80);
        assertTrue("inside the second cell", across[0] > saved.getWidth() / 2);
        assertEquals("a disc: white at the corner of its bounds", 0xFF, Color.red(saved.getPixel(across[1] - 4, down[0] + 4)), 16);
    }

    /** Grid editor, Add, a photo on the photo: the picked photo is on the canvas as a selected custom sticker. */
    static CustomStickerItem addPhotoOnPhoto(ImageEditActivity editor) {
        BaseItem before = ItemUtils.getSelectedCustomStickerItem(); // the app's item manager outlives an editor
        tap(editor, R.id.eq);
        tap(editor, R.id.gn);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo1.jpg");
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_KEY_FILE_PATH", new ImageSource(Uri.fromFile(photo))));
        AppFlow.waitFor("the new photo on the photo", () -> ItemUtils.getSelectedCustomStickerItem() != null && ItemUtils.getSelectedCustomStickerItem() != before);
        assertNotEquals("a new photo on the photo", before, ItemUtils.getSelectedCustomStickerItem());
        return ItemUtils.getSelectedCustomStickerItem();
    }

    static Fragment child(Fragment parent, Class<?> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Sticker tool on the tab of the user's own cutout stickers, listed. */
    static CutoutStickerPanel openCutoutStickers(ImageEditActivity editor) throws Exception {
        savedCutoutSticker();
        tap(editor, R.id.h7);
        StickerFragment stickers = (StickerFragment) fragment(editor, StickerFragment.class);
        stickers.mViewPager.setCurrentItem(0); // its first tab
        AppFlow.sleep();
        CutoutStickerPanel panel = null;
        for (Fragment page : stickers.getChildFragmentManager().getFragments()) {
            if (page instanceof CutoutStickerPanel) {
                panel = (CutoutStickerPanel) page;
            }
        }
        CutoutStickerPanel cutouts = panel;
        AppFlow.waitFor("the cut-out models", () -> cutouts.stickerModels != null);
        return cutouts;
    }

    /** Sticker tool, then a saved sticker tapped in the panel of the user's own cutout stickers; the panel applied. */
    static EmojiItem addSticker(ImageEditActivity editor) throws Exception {
        CutoutStickerPanel cutouts = openCutoutStickers(editor);
        StickerFragment stickers = (StickerFragment) fragment(editor, StickerFragment.class);
        tapItem(cutouts.mRecyclerView, 1);
        BaseItem item = GraphicItemManager.getInstance().getSelectedItem();
        assertTrue("sticker selected: " + item, item instanceof EmojiItem);
        click(stickers.mBtnApply); // the panel closes; the sticker stays selected on the canvas
        return (EmojiItem) item;
    }

    /** The canvas drawn once, which places the selected item's handles. */
    static ItemView draw(ImageEditActivity editor) {
        ItemView canvas = editor.findViewById(R.id.qt);
        if (canvas.getWidth() == 0) {
            canvas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            canvas.layout(0, 0, 1080, 1080);
        }
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return canvas;
    }

    /** The view measured and laid out at 400 x 800 (a list: 1080 x 1200). */
    static <T extends View> T laidOut(T view) {
        int w = view instanceof RecyclerView ? 1080 : 400;
        int h = view instanceof RecyclerView ? 1200 : 800;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view;
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        try {
            Thread.sleep(250); // the canvas tells a press from a drag by the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        AppFlow.sleep();
    }

    static void tapAt(View view, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppFlow.sleep();
    }

    /** A PNG in the folder of saved cutout stickers, as a user's earlier cutout leaves it. */
    static File savedCutoutSticker() throws Exception {
        File dir = new File(StoragePaths.getCutoutStickerDir());
        dir.mkdirs();
        return savePng(new File(dir, "sticker1.png"), Color.RED);
    }

    static File savePng(File png, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    static Fragment fragment(ImageEditActivity editor, Class<?> cls) {
        Fragment f = editor.getSupportFragmentManager().findFragmentByTag(cls.getName());
        assertTrue(cls.getSimpleName() + " shown", f != null && f.isAdded());
        return f;
    }

    /** A finger down and up on the list's item at the position. */
    static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppFlow.sleep();
    }

    static ImageEditActivity openEditor(int mode, int... photos) {
        Intent open = AppFlow.pickAndGoOn(AppFlow.openPicker(mode), photos);
        return editor = AppFlow.openEditor(ImageEditActivity.class, open);
    }

    /** The editor stays registered on the app's event bus, which outlives the test. */
    @After
    public void leaveEditor() {
        if (editor != null && EventBus.getDefault().isRegistered(editor)) {
            EventBus.getDefault().unregister(editor);
        }
        editor = null;
        ItemUtils.clearItems(); // the collage's items stay in the app's statics
    }

    static void tap(ImageEditActivity editor, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(id).performClick();
        for (int i = 0; i < 20; i++) {
            AppFlow.sleep();
        }
    }
}
