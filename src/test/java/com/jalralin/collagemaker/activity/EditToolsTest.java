package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.CurveTextPanel;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextAdjustPanel;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextBackgroundPanel;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextColorPanel;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;
import com.jalralin.collagemaker.activity.widget.CenterSeekBar;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.activity.widget.XSeekBarWithTextView;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BgColorAdapter;
import unnamed.CloudStoreManager;
import unnamed.ColorPickerAdapter;
import unnamed.DensityUtils;
import unnamed.DoodlePath;
import unnamed.DoodleTool;
import unnamed.FilterListAdapter;
import unnamed.FontAdapter;
import unnamed.FontBean;
import unnamed.FontItem;
import unnamed.FontUtils;
import unnamed.FragmentUtils;
import unnamed.GraphicItemManager;
import unnamed.GridImageItem;
import unnamed.ItemUtils;
import unnamed.MosaicBrushItem;
import unnamed.TextItem;

@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {
    private static final int PINK = 0xFFFF4591;
    private static int tests;
    private ImageEditActivity editor;

    @Before
    public void photos() throws Exception {
        TestPhotos.make(2);
        // The app's click guard keeps its last tap times for the process, while each test's clock
        // starts anew: each test starts an hour later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofHours(++tests));
    }

    /** Filter tool, a filter picked with no cell selected: every cell's photo is redrawn through it; Apply keeps it, in the saved picture too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the saved pixels
    public void filterRedrawsEveryCell() {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor();
        GridImageItem cell = ItemUtils.getGridContainerItem().gridItems.get(0);
        int before0 = centre(0);
        int before1 = centre(1);
        ImageFilterFragment filter = openFilter(editor);
        pickFilter(editor, 1); // F1, its lookup image a placeholder
        int filtered0 = centre(0);
        int filtered1 = centre(1);
        assertNotEquals(before0, filtered0);
        assertNotEquals(before1, filtered1);
        tap(filter.getView().findViewById(R.id.ey));
        assertFalse(filter.isAdded());
        assertEquals("res/lut/F1.png", cell.gpuFilter.filterProperty.getLookupImagePath());
        Bitmap saved = AppFlow.savedPicture(editor);
        GridEditorTest.assertColour(filtered0, GridEditorTest.savedCentre(saved, 0));
        GridEditorTest.assertColour(filtered1, GridEditorTest.savedCentre(saved, 1));
    }

    /** Filter strength: F1 at half strength draws between the photo and F1 at full strength. */
    @Test
    public void filterStrengthMixesWithThePhoto() {
        ImageEditActivity editor = openEditor();
        int photo = centre(0);
        openFilter(editor);
        pickFilter(editor, 1);
        int full = centre(0);
        drag(editor.findViewById(R.id.mu), 50);
        int half = centre(0);
        assertNotEquals(full, half);
        assertNotEquals(photo, half);
    }

    /** Adjust tool (Edit mode): brightness raised on its slider brightens the photo on the screen, and once applied in the saved picture alike. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the pixels
    public void adjustBrightnessBrightens() {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditMode();
        int before = centre(0);
        tap(editor.mEditToolsMenu.findViewById(R.id.et));
        drag(editor.findViewById(R.id.ck), 100); // the top of -50..50
        Bitmap screen = screen(editor);
        tap(FragmentUtils.findFragment(editor, ImageFilterFragment.class).getView().findViewById(R.id.ey)); // Apply
        Bitmap saved = AppFlow.savedPicture(editor);
        assertTrue(Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)) > Color.red(before));
        assertSameAt(screen, saved, 0.5f, 0.5f);
    }

    /** Edit mode, Adjust opened: it stays on its tools (tab 1), the filter list hidden. */
    @Test
    public void adjustOpensOnItsTools() {
        ImageEditActivity editor = openEditMode();
        tap(editor.mEditToolsMenu.findViewById(R.id.et));
        View panels = editor.findViewById(R.id.my);
        assertEquals(1, ((com.google.android.material.tabs.TabLayout) panels.findViewById(R.id.a6c)).getSelectedTabPosition());
        assertEquals(View.VISIBLE, panels.findViewById(R.id.mt).getVisibility());
        assertEquals(View.GONE, panels.findViewById(R.id.mx).getVisibility());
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

    /** Filter tool, back (it has no cancel button) with a locked filter previewed: the cells lose it, the screen stays. */
    @Test
    public void backDropsALockedFilter() {
        ImageEditActivity editor = openEditor();
        GridImageItem cell = ItemUtils.getGridContainerItem().gridItems.get(0);
        ImageFilterFragment filter = openFilter(editor);
        pickFilter(editor, 5); // SK-2
        assertFalse(cell.gpuFilter.filterProperty.isDefault());
        editor.onBackPressed();
        for (int i = 0; i < 20; i++) {
            AppFlow.sleep();
        }
        assertNull(filter.previewFilterName);
        assertTrue(filter.isAdded());
        assertTrue(cell.gpuFilter.filterProperty.isDefault());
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

    /** Text tool: a sample text is added to the canvas, and typing in the editor changes it. */
    @Test
    public void textAddedAndTyped() {
        ImageEditActivity editor = openEditor();
        tap(editor.mEditToolsMenu.findViewById(R.id.hp));
        TextItem text = ItemUtils.getSelectedTextItem();
        assertNotNull(text);
        assertTrue(GraphicItemManager.getInstance().items.contains(text));
        ((EditText) editor.findViewById(R.id.lx)).setText("Hello");
        assertEquals("Hello", text.text);
    }

    /** Text tool, the text typed empty: the tick that commits it is hidden. */
    @Test
    public void emptyTextCannotBeCommitted() {
        ImageEditActivity editor = openEditor();
        tap(editor.mEditToolsMenu.findViewById(R.id.hp));
        ((EditText) editor.findViewById(R.id.lx)).setText("");
        AppFlow.sleep();
        assertFalse(editor.findViewById(R.id.ez).isShown());
    }

    /** Mosaic tool: a stroke across the photo pixelates it there; undo takes the stroke back; after a stroke and Apply the saved picture keeps the canvas's shape. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the pixels
    public void mosaicStrokePixelatesAndUndoes() throws Exception {
        gradientPhotos();
        ImageEditActivity editor = openEditMode();
        float shape = ItemUtils.getGridContainerItem().layoutWidth / (float) ItemUtils.getGridContainerItem().layoutHeight;
        tap(editor.mEditToolsMenu.findViewById(R.id.gh));
        MosaicBrushItem mosaic = ItemUtils.getMosaicBrushItem();
        assertNotNull(mosaic);
        Bitmap before = draw(mosaic);
        float x = mosaic.points[8], y = mosaic.points[9];
        long t = android.os.SystemClock.uptimeMillis();
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40, y, 0));
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 40, y, 0));
        assertEquals(1, mosaic.strokes.size());
        assertNotEquals(before.getPixel((int) x, (int) y), draw(mosaic).getPixel((int) x, (int) y));
        tap(editor.findViewById(R.id.hn)); // undo
        assertEquals(0, mosaic.strokes.size());
        assertEquals(before.getPixel((int) x, (int) y), draw(mosaic).getPixel((int) x, (int) y));
        stroke(editor.mItemView, x - 40, y, x + 40, y);
        tap(editor.findViewById(R.id.fj)); // Apply
        AppFlow.storageWithRoom();
        Bitmap saved = AppFlow.savedPicture(editor);
        assertEquals(shape, saved.getWidth() / (float) saved.getHeight(), 0.01f); // the picture keeps the canvas's shape
    }

    /** Mosaic tool: the eraser over one end of a stroke brings the photo back there; the rest stays pixelated. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the pixels
    public void mosaicEraserTakesPartBack() throws Exception {
        gradientPhotos();
        ImageEditActivity editor = openEditMode();
        tap(editor.mEditToolsMenu.findViewById(R.id.gh));
        MosaicBrushItem mosaic = ItemUtils.getMosaicBrushItem();
        Bitmap before = draw(mosaic);
        int x = (int) mosaic.points[8], y = (int) mosaic.points[9];
        stroke(editor.mItemView, x - 60, y, x + 60, y);
        Bitmap painted = draw(mosaic);
        View tool = FragmentUtils.findFragment(editor, ImageMosaicBrushFragment.class).getView();
        tap(tool.findViewById(R.id.ft)); // the eraser
        stroke(editor.mItemView, x + 40, y, x + 60, y);
        Bitmap erased = draw(mosaic);
        assertEquals(2, mosaic.strokes.size());
        assertNotEquals(before.getPixel(x + 50, y), painted.getPixel(x + 50, y));
        assertEquals(before.getPixel(x + 50, y), erased.getPixel(x + 50, y));
        assertEquals(painted.getPixel(x - 50, y), erased.getPixel(x - 50, y));
        assertNotEquals(before.getPixel(x - 50, y), erased.getPixel(x - 50, y));
    }

    /** Mosaic tool: the triangle brush, picked from the brush list, paints another pattern than the square blocks. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the pixels
    public void mosaicTriangleBrushPaintsItsOwnPattern() throws Exception {
        gradientPhotos();
        ImageEditActivity editor = openEditMode();
        tap(editor.mEditToolsMenu.findViewById(R.id.gh));
        MosaicBrushItem mosaic = ItemUtils.getMosaicBrushItem();
        int x = (int) mosaic.points[8], y = (int) mosaic.points[9];
        Bitmap before = draw(mosaic);
        stroke(editor.mItemView, x - 60, y, x + 60, y);
        Bitmap squares = draw(mosaic);
        tap(editor.findViewById(R.id.hn)); // undo
        RecyclerView brushes = mosaicBrushes(editor);
        tap(brushes.findViewHolderForAdapterPosition(2).itemView); // the triangles
        assertEquals(unnamed.BrushType.TRIANGLE, mosaic.mosaicType);
        stroke(editor.mItemView, x - 60, y, x + 60, y);
        Bitmap triangles = draw(mosaic);
        assertFalse(triangles.sameAs(before));
        assertFalse(triangles.sameAs(squares));
    }

    /** Mosaic tool, its size bar dragged and let go: the size preview shows as an 80 dp square. */
    @Test
    public void mosaicSizePreviewIsItsSquare() {
        ImageEditActivity editor = openEditMode();
        tap(editor.mEditToolsMenu.findViewById(R.id.gh));
        View tool = FragmentUtils.findFragment(editor, ImageMosaicBrushFragment.class).getView();
        SeekBar bar = ((XSeekBarWithTextView) tool.findViewById(R.id.mc)).sizeSeekBar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(80);
        listener.onProgressChanged(bar, 80, true);
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next layout pass
        View preview = editor.findViewById(R.id.a6u);
        assertTrue(preview.isShown());
        assertEquals(DensityUtils.dpToPx(editor, 80), preview.getWidth());
        assertEquals(DensityUtils.dpToPx(editor, 80), preview.getHeight());
    }

    /** The Mosaic tool's brush list, laid out so that its rows can be tapped. */
    private static RecyclerView mosaicBrushes(ImageEditActivity editor) {
        RecyclerView brushes = FragmentUtils.findFragment(editor, ImageMosaicBrushFragment.class).getView().findViewById(R.id.a1v);
        brushes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        brushes.layout(0, 0, 1000, 400);
        return brushes;
    }

    /** Mosaic tool: a download of another package (a font) that finishes meanwhile leaves the picked brush as it is. */
    @Test
    public void mosaicBrushStaysWhenAnotherDownloadFinishes() {
        ImageEditActivity editor = openEditMode();
        tap(editor.mEditToolsMenu.findViewById(R.id.gh));
        MosaicBrushItem mosaic = ItemUtils.getMosaicBrushItem();
        unnamed.BrushType brush = mosaic.mosaicType;
        ((ImageMosaicBrushFragment) FragmentUtils.findFragment(editor, ImageMosaicBrushFragment.class)).onDownloadFinished("font_mono");
        assertEquals(brush, mosaic.mosaicType);
    }

    /** Mosaic tool: a stroke of the brush pattern, then a stroke of squares; undo and redo bring the squares back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the pixels
    public void mosaicStrokeAfterTheBrushPatternIsRedone() throws Exception {
        gradientPhotos();
        ImageEditActivity editor = openEditMode();
        tap(editor.mEditToolsMenu.findViewById(R.id.gh));
        MosaicBrushItem mosaic = ItemUtils.getMosaicBrushItem();
        int x = (int) mosaic.points[8], y = (int) mosaic.points[9];
        Bitmap before = draw(mosaic);
        RecyclerView brushes = mosaicBrushes(editor);
        tap(brushes.findViewHolderForAdapterPosition(5).itemView); // the brush pattern
        assertEquals(unnamed.BrushType.BRUSH, mosaic.mosaicType);
        stroke(editor.mItemView, x - 60, y - 20, x + 60, y - 20);
        tap(brushes.findViewHolderForAdapterPosition(0).itemView); // the squares
        stroke(editor.mItemView, x - 60, y + 20, x + 60, y + 20);
        tap(editor.findViewById(R.id.hn)); // undo
        tap(editor.findViewById(R.id.hm)); // redo
        assertEquals(2, mosaic.strokes.size());
        assertFalse("the squares, drawn again after the brush pattern", draw(mosaic).sameAs(before));
    }

    /** Edit mode, nothing changed: the screen shows beside the photo what the saved picture has there (its blurred photo). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the pixels
    public void editModeShowsTheBackgroundItSaves() {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditMode();
        Bitmap screen = screen(editor);
        Bitmap saved = AppFlow.savedPicture(editor);
        assertSameAt(screen, saved, 0.5f, 0.05f); // above the 4:3 photo on the 1:1 canvas
        assertSameAt(screen, saved, 0.5f, 0.5f);
    }

    /** Edit mode, Filter F1 applied: the screen shows the blurred sides filtered, as the saved picture has them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the pixels
    public void editModeFilterShowsTheSidesAsSaved() {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditMode();
        ImageFilterFragment filter = openFilter(editor);
        pickFilter(editor, 1);
        tap(filter.getView().findViewById(R.id.ey)); // Apply
        assertFalse(filter.isAdded());
        Bitmap screen = screen(editor);
        Bitmap saved = AppFlow.savedPicture(editor);
        assertSameAt(screen, saved, 0.5f, 0.05f); // a side, above the 4:3 photo
        assertSameAt(screen, saved, 0.5f, 0.5f);
    }

    /** Edit mode, Adjust opened: Back closes it, and Mosaic opened next closes on its Apply. */
    @Test
    public void adjustBackThenMosaicApplies() {
        ImageEditActivity editor = openEditMode();
        tap(editor.mEditToolsMenu.findViewById(R.id.et));
        androidx.fragment.app.Fragment adjust = FragmentUtils.findFragment(editor, ImageFilterFragment.class);
        editor.onBackPressed();
        AppFlow.sleep();
        assertFalse(adjust.isAdded());
        tap(editor.mEditToolsMenu.findViewById(R.id.gh));
        androidx.fragment.app.Fragment mosaic = FragmentUtils.findFragment(editor, ImageMosaicBrushFragment.class);
        tap(editor.findViewById(R.id.fj)); // Apply
        assertFalse(mosaic.isAdded());
    }

    /** Edit mode, Filter open, the editor made again (the phone turned): its Filter shows no loading mark once its preview is ready, and Back closes it. */
    @Test
    public void filterInARemadeEditorTakesBack() {
        Intent open = AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.pg), 1);
        ActivityController<ImageEditActivity> made = Robolectric.buildActivity(ImageEditActivity.class, open).setup();
        AppFlow.waitFor("the photo", () -> ItemUtils.getSelectedImageItem() != null);
        openFilter(made.get());
        made.recreate();
        editor = made.get();
        ImageFilterFragment filter = (ImageFilterFragment) FragmentUtils.findFragment(editor, ImageFilterFragment.class);
        AppFlow.waitFor("the loading mark to go", () -> !filter.isLayoutEditing());
        editor.onBackPressed();
        AppFlow.sleep();
        assertFalse(filter.isAdded());
    }

    /** Edit mode, ratio 4:5, then Background, Colour pink, Apply: the screen shows the photo and the pink where the saved picture has them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the pixels
    public void editModeRatioAndColourShowAsSaved() {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditMode();
        tap(editor.mEditToolsMenu.findViewById(R.id.gr));
        RecyclerView ratios = editor.findViewById(R.id.a0h);
        java.util.List<int[]> entries = ((FilterListAdapter) ratios.getAdapter()).ratios;
        int fourFive = 0;
        while (entries.get(fourFive)[2] != 4 || entries.get(fourFive)[3] != 5) {
            fourFive++;
        }
        tapRow(ratios, fourFive);
        tap(editor.mEditToolsMenu.findViewById(R.id.f1));
        View list = FragmentUtils.findFragment(editor, ImageBgListFragment.class).getView();
        tapRow(list.findViewById(R.id.ds), 5); // Store, Custom, Select, Blur, White, Color
        View panel = FragmentUtils.findFragment(editor, ImageBackgroundFragment.class).getView();
        RecyclerView colours = panel.findViewById(R.id.jd);
        tapRow(colours, ((BgColorAdapter) colours.getAdapter()).colors.indexOf(PINK));
        tap(panel.findViewById(R.id.f8)); // Apply, the colour panel's
        tap(list.findViewById(R.id.f8)); // and the list's
        Bitmap screen = screen(editor);
        Bitmap saved = AppFlow.savedPicture(editor);
        for (float y : new float[] {0.05f, 0.5f, 0.95f}) {
            assertSameAt(screen, saved, 0.5f, y);
        }
    }

    /** The canvas as the screen shows it (the background view under the items), after its layout pass. */
    private static Bitmap screen(ImageEditActivity editor) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View canvas = editor.findViewById(R.id.zi);
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The screen and the saved picture have the same colour at the place (fractions of their width and height). */
    private static void assertSameAt(Bitmap screen, Bitmap saved, float x, float y) {
        GridEditorTest.assertColour(screen.getPixel((int) (x * screen.getWidth()), (int) (y * screen.getHeight())),
                saved.getPixel((int) (x * saved.getWidth()), (int) (y * saved.getHeight())));
    }

    /** A finger's quick stroke across the view. */
    private static void stroke(View view, float x, float y, float toX, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        AppFlow.sleep();
    }

    /** The item as the canvas draws it. */
    private static Bitmap draw(unnamed.BaseItem item) {
        Bitmap bitmap = Bitmap.createBitmap(item.layoutWidth, item.layoutHeight, Bitmap.Config.ARGB_8888);
        item.draw2(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The two photos as left-to-right gradients, so pixelating shows. */
    static void gradientPhotos() throws Exception {
        java.io.File dir = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            for (int px = 0; px < 40; px++) {
                for (int py = 0; py < 30; py++) {
                    bitmap.setPixel(px, py, Color.rgb(px * 6, py * 8, 128));
                }
            }
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "photo" + i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Text font panel: a font picked from the list becomes the text's typeface. */
    @Test
    public void textFontPicked() {
        TextItem text = openText(openEditor());
        tap(textView(R.id.a1g));
        int row = 0;
        while (!"PermanentMarker.ttf".equals(((FontItem) FontAdapter.fonts.get(row)).path)) {
            row++;
        }
        tapRow(panel(TextFontPanel.class).findViewById(R.id.ni), row);
        assertEquals("PermanentMarker.ttf", text.fontName);
        assertNotNull(text.typeface);
        assertSame(FontUtils.getTypeface(editor, "PermanentMarker.ttf"), text.typeface);
    }

    /** Text font panel: an installed store font whose listing has no texts opens the list, named from its file. */
    @Test
    public void textFontPanelListsAStoreFontWithoutTexts() throws Exception {
        FontBean font = new FontBean(new JSONObject("{\"packageID\": \"photogridmaker.photocollage.photogrid.font_plain\", \"packageURL\": \"Plain.ttf\"}"));
        CloudStoreManager.getInstance().fonts.add(font);
        try {
            openText(openEditor());
            tap(textView(R.id.a1g));
            assertTrue(FontAdapter.fonts.stream().anyMatch(f -> "Plain".equals(f.name)));
        } finally {
            CloudStoreManager.getInstance().fonts.remove(font);
        }
    }

    /** Text colour panel: a colour picked from the list colours the text. */
    @Test
    public void textColourPicked() {
        TextItem text = openText(openEditor());
        tap(textView(R.id.a1h));
        RecyclerView list = panel(TextColorPanel.class).findViewById(R.id.jd);
        ColorPickerAdapter colours = (ColorPickerAdapter) list.getAdapter();
        int row = 0;
        while (colours.getItemViewType(row) != 2 || colours.getItemColor(row) == text.textColor) {
            row++;
        }
        tapRow(list, row);
        assertEquals(colours.getItemColor(row), text.textColor);
    }

    /** Text background panel: a colour swatch puts a label of that colour behind the text. */
    @Test
    public void textBackgroundPicked() {
        TextItem text = openText(openEditor());
        tap(textView(R.id.f1));
        View swatch = ((android.view.ViewGroup) panel(TextBackgroundPanel.class).findViewById(R.id.a7f)).getChildAt(1);
        tap(swatch);
        assertEquals((int) (Integer) swatch.getTag(), text.backgroundColor);
    }

    /** Text adjust panel: right alignment, letter spacing and opacity change the drawn text. */
    @Test
    public void textAdjusted() {
        TextItem text = openText(openEditor());
        tap(textView(R.id.a1b));
        View adjust = panel(TextAdjustPanel.class);
        tap(adjust.findViewById(R.id.ew));
        assertEquals(android.text.Layout.Alignment.ALIGN_OPPOSITE, text.staticLayout.getAlignment());
        int spacing = text.spacingLevel;
        dragBar(adjust.findViewById(R.id.ih), 80);
        assertNotEquals(spacing, text.spacingLevel);
        int opacity = text.fillAlpha;
        dragBar(adjust.findViewById(R.id.a3l), 30);
        assertNotEquals(opacity, text.fillAlpha);
    }

    /** Curve panel: the curve bar bends the text. */
    @Test
    public void textCurved() {
        TextItem text = openText(openEditor());
        tap(textView(R.id.a1d));
        CenterSeekBar bar = panel(CurveTextPanel.class).findViewById(R.id.a27);
        bar.listener.onProgressChanged(5);
        assertEquals(100, text.curve);
    }

    /** Curve panel: the bar's thumb dragged to the right and let go: the text keeps the curve the bar shows. */
    @Test
    public void textCurveDraggedKeepsTheBarsValue() {
        TextItem text = openText(openEditor());
        tap(textView(R.id.a1d));
        CenterSeekBar bar = panel(CurveTextPanel.class).findViewById(R.id.a27);
        bar.draw(new android.graphics.Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888))); // places the thumb, as the screen does
        float x = bar.thumbX, y = bar.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + bar.barWidth / 16f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + bar.barWidth / 8f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + bar.barWidth / 8f, y, 0));
        assertTrue("the bar moved: " + bar.getProgress(), bar.getProgress() > 3);
        assertEquals(bar.getProgress() * 20, text.curve);
    }

    /** At 360x720 dp, "Hello" typed and OK tapped, each tab opened: Cancel, OK, the tabs, Apply and the tab's panel with its controls lie inside the screen. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void textPanelsLieOnTheScreen() {
        openText(openEditor());
        ((EditText) editor.findViewById(R.id.lx)).setText("Hello");
        tap(editor.findViewById(R.id.ez));
        int[] tabs = {R.id.a1g, R.id.a1h, R.id.f1, R.id.a1b, R.id.a1d};
        Class<?>[] panels = {TextFontPanel.class, TextColorPanel.class, TextBackgroundPanel.class, TextAdjustPanel.class, CurveTextPanel.class};
        int[][] controls = {{R.id.a4l, R.id.hg, R.id.ni}, {R.id.abx, R.id.aag, R.id.aad, R.id.aae, R.id.aaf, R.id.jd, R.id.yk},
                {R.id.yk, R.id.a7q}, {R.id.a7k, R.id.ew, R.id.f_, R.id.a3l, R.id.kf, R.id.ih, R.id.us}, {R.id.a27, R.id.ep}};
        for (int i = 0; i < tabs.length; i++) {
            tap(textView(tabs[i]));
            for (int id : new int[] {R.id.f9, R.id.ez, R.id.ey, R.id.a1j, R.id.a1g, R.id.a1h, R.id.f1, R.id.a1b, R.id.a1d}) {
                GridEditorTest.assertOnScreen(textView(id));
            }
            for (int id : controls[i]) {
                GridEditorTest.assertOnScreen(panel(panels[i]).findViewById(id));
            }
        }
    }

    /** Draw tool: the widest brush and a colour picked draw the next stroke; Apply leaves it on the collage and in the saved picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the stroke
    public void doodleWidthAndColourThenApply() {
        AppFlow.storageWithRoom();
        ImageEditActivity editor = openEditor();
        tap(editor.mEditToolsMenu.findViewById(R.id.fp));
        View panel = FragmentUtils.findFragment(editor, ImageDoodleFragment.class).getView();
        tap(panel.findViewById(R.id.ad5));
        tapRow(panel.findViewById(R.id.jd), 3);
        int colour = ItemUtils.getDoodleTool().paintColor;
        View doodleView = editor.findViewById(R.id.l8);
        long t = android.os.SystemClock.uptimeMillis();
        doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 50, 0));
        doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 50, 0));
        DoodlePath path = ItemUtils.getDoodleTool().paths.get(0);
        assertEquals(20f, path.strokeWidth, 0);
        assertEquals(colour, path.color);
        ImageDoodleFragment doodle = (ImageDoodleFragment) FragmentUtils.findFragment(editor, ImageDoodleFragment.class);
        tap(panel.findViewById(R.id.f8)); // Apply
        assertFalse(doodle.isAdded());
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        doodleView.draw(new android.graphics.Canvas(drawn));
        assertEquals(colour | 0xff000000, drawn.getPixel(60, 50) | 0xff000000);
        Bitmap saved = AppFlow.savedPicture(editor);
        float scale = saved.getWidth() / (float) doodleView.getWidth();
        GridEditorTest.assertColour(colour, saved.getPixel((int) (60 * scale), (int) (50 * scale)));
    }

    /** Filter tool on one cell tapped first: that cell is redrawn through the filter, the other is not. */
    @Test
    public void filterOnTheTappedCellOnly() {
        ImageEditActivity editor = openEditor();
        GridImageItem cell = ItemUtils.getGridContainerItem().gridItems.get(0);
        int before0 = centre(0);
        int before1 = centre(1);
        tapAt(editor.mItemView, cell.points[8], cell.points[9]);
        openFilter(editor);
        pickFilter(editor, 1);
        assertNotEquals(before0, centre(0));
        assertEquals(before1, centre(1));
    }

    /** Text on the canvas: typed, committed, then a finger's drag moves it. */
    @Test
    public void textDraggedOnTheCanvas() {
        TextItem text = committedText(openEditor());
        float x = text.points[8], y = text.points[9];
        swipe(editor, x, y, x + 40, y + 10);
        assertEquals(x + 40, text.points[8], 1);
        assertEquals(y + 10, text.points[9], 1);
    }

    /** Text on the canvas: its corner handle dragged away from the centre enlarges it. */
    @Test
    public void textResizedByItsCornerHandle() {
        TextItem text = committedText(openEditor());
        redraw(editor.mItemView);
        float x = editor.mItemView.rotateRect.centerX(), y = editor.mItemView.rotateRect.centerY();
        float cx = text.points[8], cy = text.points[9];
        double scale = text.scale;
        swipe(editor, x, y, cx + (x - cx) * 3, cy + (y - cy) * 3, 10);
        assertTrue(text.scale > scale * 1.3);
    }

    /** Text on the canvas: its edit handle brings the keyboard up on the text. */
    @Test
    public void textEditHandleOpensTheKeyboard() {
        committedText(openEditor());
        redraw(editor.mItemView);
        android.view.inputmethod.InputMethodManager keyboard = editor.getSystemService(android.view.inputmethod.InputMethodManager.class);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        tapAt(editor.mItemView, editor.mItemView.editRect.centerX(), editor.mItemView.editRect.centerY());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("Hello", ((EditText) editor.findViewById(R.id.lx)).getText().toString());
    }

    /** Text on the canvas: a finger on its delete handle removes it from the canvas. */
    @Test
    public void textDeletedByItsHandle() {
        TextItem text = committedText(openEditor());
        redraw(editor.mItemView);
        long t = android.os.SystemClock.uptimeMillis();
        // The handle acts on the finger's down and declines the rest of the gesture (no up follows).
        editor.mItemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                editor.mItemView.deleteRect.centerX(), editor.mItemView.deleteRect.centerY(), 0));
        AppFlow.sleep();
        assertFalse(GraphicItemManager.getInstance().items.contains(text));
        assertFalse(ItemUtils.hasSelection());
    }

    /** "Hello" typed and ticked; a tap on the text closes its screen, the next selects it with handles. */
    private static TextItem committedText(ImageEditActivity editor) {
        TextItem text = openText(editor);
        ((EditText) editor.findViewById(R.id.lx)).setText("Hello");
        tap(editor.findViewById(R.id.ez));
        tapAt(editor.mItemView, text.points[8], text.points[9]);
        tapAt(editor.mItemView, text.points[8], text.points[9]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(300)); // the tap's action runs 200 ms later
        AppFlow.sleep();
        assertTrue(editor.mItemView.drawTextBorder);
        return text;
    }

    /** Draws the canvas once, which places the selected item's handles. */
    private static void redraw(View canvas) {
        canvas.draw(new android.graphics.Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger from one point to another on the canvas, drawn first so its handles are placed. */
    private static void swipe(ImageEditActivity editor, float x, float y, float toX, float toY) {
        swipe(editor, x, y, toX, toY, 5);
    }

    /** The same finger in the number of moves (the first past 20 px only arms the drag). */
    private static void swipe(ImageEditActivity editor, float x, float y, float toX, float toY, int moves) {
        View canvas = editor.mItemView;
        redraw(canvas);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < 15; i++) {
            AppFlow.sleep(); // the item follows a finger held down over 200 ms (wall clock)
        }
        for (int i = 1; i <= moves; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / moves, y + (toY - y) * i / moves, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * moves + 10, MotionEvent.ACTION_UP, toX, toY, 0));
        for (int i = 0; i < 20; i++) {
            AppFlow.sleep();
        }
    }


    /** A finger's tap at the point of the view. */
    private static void tapAt(View view, float x, float y) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        for (int i = 0; i < 20; i++) {
            AppFlow.sleep();
        }
    }

    private static TextItem openText(ImageEditActivity editor) {
        tap(editor.mEditToolsMenu.findViewById(R.id.hp));
        return ItemUtils.getSelectedTextItem();
    }

    /** A view of the text screen (its tabs). */
    private View textView(int id) {
        return FragmentUtils.findFragment(editor, ImageTextFragment.class).getView().findViewById(id);
    }

    /** The view of the text screen's panel of the class. */
    private View panel(Class<?> panel) {
        return FragmentUtils.findFragment(editor, ImageTextFragment.class).getChildFragmentManager()
                .findFragmentByTag(panel.getName()).getView();
    }

    /** A finger's tap on the list's row (the lists hear touches, not clicks). */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 200);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        for (int i = 0; i < 20; i++) {
            AppFlow.sleep();
        }
    }

    /** A user's drag of a plain seek bar to the progress. */
    private static void dragBar(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        AppFlow.sleep();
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

    /** A user's drag of the bar to the raw progress, then the work it starts. */
    private static void drag(View bar, int progress) {
        SeekBar seekBar = ((SeekBarWithTextView) bar).seekBar;
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
        for (int i = 0; i < 20; i++) {
            AppFlow.sleep();
        }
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

    /** Home, Edit, the first photo, Next: the one-photo editor with its own tools. */
    private ImageEditActivity openEditMode() {
        Intent open = AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.pg), 1);
        return editor = AppFlow.openEditor(ImageEditActivity.class, open);
    }

    /**
     * The editor left behind no longer hears the tools menu (as once destroyed), and its items go
     * as when the user leaves it (home or the result page clear them): a new editor would otherwise
     * pick up the last test's selected text.
     */
    @After
    public void closeEditor() {
        if (editor != null && EventBus.getDefault().isRegistered(editor)) {
            EventBus.getDefault().unregister(editor);
        }
        ItemUtils.clearItems();
    }
}
