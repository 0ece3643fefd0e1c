package com.jalralin.collagemaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.AppFlow;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.TestPhotos;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;
import com.jalralin.collagemaker.activity.widget.CustomTabLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import localstore.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.BackgroundDetailFragment;
import unnamed.BackgroundStoreFragment;
import unnamed.BaseItem;
import unnamed.BaseStoreDetailFragment;
import unnamed.BaseStoreFragment;
import unnamed.BillingState;
import unnamed.CloudStickerPanel;
import unnamed.CloudStoreManager;
import unnamed.DownloadItem;
import unnamed.EmojiItem;
import unnamed.FontAdapter;
import unnamed.FontBean;
import unnamed.FontDetailFragment;
import unnamed.GraphicItemManager;
import unnamed.ItemUtils;
import unnamed.RemoteResource;
import unnamed.StickerStoreFragment;
import unnamed.StoreFilterDetailFragment;
import unnamed.StoreFilterFragment;
import unnamed.StoreFontFragment;
import unnamed.StoragePaths;
import unnamed.StoreStickerDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    /** The clock time at which the last store opened (see openStoreFromHome). */
    private static long lastStoreOpened;

    static {
        try {
            // Before the app reads its settings: the store's content server runs on this machine.
            StoreServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The home screen's store button opens the store, which shows its four tabs. */
    @Test
    public void storeOpensFromHomeWithItsTabs() {
        StoreActivity store = openStoreFromHome();
        CustomTabLayout tabs = store.findViewById(R.id.a5v);
        assertEquals(4, tabs.getTabCount());
        ViewPager pager = store.findViewById(R.id.a5y);
        assertEquals(4, pager.getAdapter().getCount());
        StickerStoreFragment stickers = shownStickerTab(store);
        assertNotNull(stickers);
        assertTrue(stickers.getView().isShown());
    }

    /** With nothing listening at the content server, the sticker tab shows its retry row. */
    @Test
    public void serverDownIsReported() throws Exception {
        StoreServer.stop();
        try {
            StoreActivity store = openStoreFromHome();
            StickerStoreFragment stickers = shownStickerTab(store);
            waitFor("the empty view", () -> stickers.emptyView.isShown());
            assertTrue(store.findViewById(R.id.a5y).isShown());
        } finally {
            StoreServer.start(0);
        }
    }

    /** The sticker tab lists the server's sticker packages (four of stickers, one of tattoos), each row with its title and action. */
    @Test
    public void storeListLoads() {
        StickerStoreFragment stickers = loadedStickerTab(openStoreFromHome());
        assertEquals(5, stickers.storeItems.size());
        View row = row(stickers, "sticker_dots");
        assertEquals("DOTS", ((TextView) row.findViewById(R.id.a5x)).getText().toString());
        assertEquals(R.id.a5j, action(stickers, "sticker_dots").getId());
    }

    /** Tapping a row opens the package's detail page over the store, whose own button downloads and uses it. */
    @Test
    public void openItemShowsItsDetailPage() {
        StoreActivity store = openStoreFromHome();
        row(loadedStickerTab(store), "sticker_dots").performClick();
        idle();
        StoreStickerDetailFragment detail = (StoreStickerDetailFragment) store.getSupportFragmentManager()
                .findFragmentByTag(StoreStickerDetailFragment.class.getName());
        assertNotNull(detail);
        assertTrue(detail.getView().isShown());

        // Its own button downloads the package, then becomes "use", which hands it back as a sticker (type 0).
        assertEquals(R.id.a5j, detail.actionButton.getId());
        detail.actionButton.performClick();
        waitFor("the use button", () -> detail.actionButton.getId() == R.id.a5l);
        assertTrue(new File(StoragePaths.getStickerPath("sticker_dots"), "1.png").length() > 0);
        detail.actionButton.performClick();
        assertTrue(store.isFinishing());
        assertEquals("sticker_dots", shadowOf(store).getResultIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
        assertEquals(0, shadowOf(store).getResultIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));
    }

    /** At rest the tab's Top button is hidden; a row's detail page covers the whole store, its top bar too (one Back bar). */
    @Test
    public void detailPageCoversTheStore() {
        StoreActivity store = openStoreFromHome();
        StickerStoreFragment stickers = loadedStickerTab(store);
        assertFalse("Top hidden at rest", stickers.getView().findViewById(R.id.hr).isShown());
        row(stickers, "sticker_dots").performClick();
        idle();
        View detail = store.getSupportFragmentManager().findFragmentByTag(StoreStickerDetailFragment.class.getName()).getView();
        View screen = store.findViewById(android.R.id.content);
        int[] at = new int[2], top = new int[2];
        detail.getLocationOnScreen(at);
        screen.getLocationOnScreen(top);
        assertEquals("over the store's top bar", top[1], at[1]);
        assertEquals(screen.getHeight(), detail.getHeight());
    }

    /**
     * Downloading a free package shows its progress, unpacks its stickers on disk, and its "use"
     * hands it back to home, which opens the picker; in the editor its sticker goes on the canvas.
     */
    @Test
    public void downloadFreeItemThenUseIt() {
        StoreActivity store = openStoreFromHome();
        StickerStoreFragment stickers = loadedStickerTab(store);
        List<Integer> progress = new ArrayList<>();
        CloudStoreManager.getInstance().addDownloadListener(new CloudStoreManager.DownloadListener() {
            public void onPackageUnlocked(String key) { }
            public void onPackageProgress(String key, int percent) { progress.add(percent); }
            public void onDownloadFinished(String key) { }
            public void onPackageDownloadFailed(String key) { }
        });
        TextView action = action(stickers, "sticker_dots");
        action.performClick();
        File folder = new File(StoragePaths.getStickerPath("sticker_dots"));
        waitFor("the download and its 100 %", () -> CloudStoreManager.isDownloaded(item(stickers, "sticker_dots")) && progress.contains(100)); // progress reaches the main thread after the files
        assertTrue(new File(folder, "1.png").length() > 0);
        assertTrue(new File(folder, "2.png").length() > 0);
        assertTrue(progress.contains(100));

        action = action(stickers, "sticker_dots");
        assertEquals(R.id.a5l, action.getId());
        action.performClick();
        assertTrue(store.isFinishing());
        Intent result = shadowOf(store).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertEquals("sticker_dots", result.getStringExtra("STORE_AUTOSHOW_NAME"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onActivityResult(13, Activity.RESULT_OK, result);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("sticker_dots", picker.getStringExtra("STORE_AUTOSHOW_NAME"));
        assertEquals(0, picker.getIntExtra("STORE_AUTOSHOW_TYPE", -1));

        // A photo picked, the editor opens its sticker tool by itself at the package's tab; its sticker goes on the canvas.
        ImageEditActivity editor = editorFrom(picker);
        waitFor("the sticker tool", () -> editor.getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName()) != null);
        StickerFragment tool = (StickerFragment) editor.getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName());
        assertEquals(CloudStoreManager.getInstance().getStickerIndex("sticker_dots"), tool.mViewPager.getCurrentItem());
        idle();
        CloudStickerPanel pack = null;
        for (androidx.fragment.app.Fragment page : tool.getChildFragmentManager().getFragments()) {
            if (page instanceof CloudStickerPanel && "sticker_dots".equals(((CloudStickerPanel) page).sticker.packageKey)) {
                pack = (CloudStickerPanel) page;
            }
        }
        CloudStickerPanel dots = pack;
        waitFor("the pack's two stickers", () -> dots.items.size() == 2);
        layout(dots.gridView);
        dots.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
        BaseItem sticker = GraphicItemManager.getInstance().getSelectedItem();
        assertTrue(sticker instanceof EmojiItem);
        assertTrue(GraphicItemManager.getInstance().items.contains(sticker));
    }

    /** The picker opened with the intent lists the media folder's photo; picked, Next opens the editor. */
    private static ImageEditActivity editorFrom(Intent pickerIntent) {
        try {
            TestPhotos.make(1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pickerIntent).setup().get();
        waitFor("the photo list", () -> picker.mGalleryView.mediaMap != null);
        return AppFlow.openEditor(ImageEditActivity.class, AppFlow.pickAndGoOn(picker, 1));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A package to unlock by reward asks the unpaid user to unlock it, and downloads nothing. */
    @Test
    public void lockedItemAsksToUnlock() {
        StoreActivity store = openStoreFromHome();
        StickerStoreFragment stickers = loadedStickerTab(store);
        View action = action(stickers, "sticker_stars");
        assertEquals(R.id.a5k, action.getId());
        action.performClick();
        idle();
        assertNotNull(store.getSupportFragmentManager().findFragmentById(R.id.of));
        assertTrue(store.getSupportFragmentManager().findFragmentById(R.id.of) instanceof UnLockFragment);
        assertEquals(null, CloudStoreManager.getInstance().getDownloadProgress("sticker_stars"));

        action = action(stickers, "sticker_hearts"); // for subscribers only
        assertEquals(R.id.a5i, action.getId());
        action.performClick();
        idle();
        assertTrue(store.getSupportFragmentManager().findFragmentById(R.id.oc) instanceof SubscribeProFragment);
    }

    /** No rewarded ad fills: each watch on the unlock page fails and its button comes back; the third failure unlocks the pack. */
    @Test
    public void failedAdsUnlockAfterTheLimit() {
        StoreActivity store = openStoreFromHome();
        UnLockFragment unlock = unlockPage(store);
        assertTrue(BillingState.isLocked(store, "sticker_stars"));
        for (int attempt = 1; attempt <= 3; attempt++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            unlock.getView().findViewById(R.id.ht).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            if (attempt < 3) {
                assertTrue(BillingState.isLocked(store, "sticker_stars"));
                assertEquals(store.getString(R.string.oz), unlock.mTvWatch.getText().toString());
            }
        }
        assertFalse(BillingState.isLocked(store, "sticker_stars"));
        assertFalse(unlock.isAdded());
    }

    /** "Join pro" on the unlock page opens the pro page for stickers; the pack stays locked. */
    @Test
    public void unlockPageJoinProOpensTheProPage() {
        StoreActivity store = openStoreFromHome();
        UnLockFragment unlock = unlockPage(store);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        unlock.getView().findViewById(R.id.gp).performClick();
        idle();
        SubscribeProFragment pro = (SubscribeProFragment) store.getSupportFragmentManager()
                .findFragmentByTag(SubscribeProFragment.class.getName());
        assertEquals("ProSticker", pro.mFrom);
        assertTrue(BillingState.isLocked(store, "sticker_stars"));
    }

    /** The unlock page of the pack to unlock by reward, opened from its row's button. */
    private static UnLockFragment unlockPage(StoreActivity store) {
        action(loadedStickerTab(store), "sticker_stars").performClick();
        idle();
        return (UnLockFragment) store.getSupportFragmentManager().findFragmentById(R.id.of);
    }

    /** A free font downloads as its one file; its "use" leads to the editor's text tool, which sets it on the text. */
    @Test
    public void fontDownloadsAsItsFile() {
        StoreActivity store = openStoreFromHome();
        ((ViewPager) store.findViewById(R.id.a5y)).setCurrentItem(2);
        idle();
        StoreFontFragment fonts = (StoreFontFragment) tab(store, StoreFontFragment.class);
        waitFor("the font list", () -> fonts.storeItems.size() == 1 && fonts.storeAdapter.getItemCount() > 0);
        action(fonts, "font_mono").performClick();
        waitFor("the font installed", () -> CloudStoreManager.isFontInstalled((FontBean) item(fonts, "font_mono")));
        File font = new File(StoragePaths.getFontPath("font_mono"), "DejaVuSansMono-Oblique.ttf");
        assertEquals(new File("stubs/localstore/data/PhotoGridMaker/font/font_mono/DejaVuSansMono-Oblique.ttf").length(),
                font.length());

        TextView action = action(fonts, "font_mono");
        assertEquals(R.id.a5l, action.getId());
        action.performClick();
        assertEquals("font_mono", shadowOf(store).getResultIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
        assertEquals(3, shadowOf(store).getResultIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));

        // Home opens the picker; the editor opens its text tool by itself, and after the text its font tab, which lists it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onActivityResult(13, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        ImageEditActivity editor = editorFrom(shadowOf(home).getNextStartedActivity());
        waitFor("the text tool", () -> editor.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ImageTextFragment));
        ((android.widget.EditText) editor.findViewById(R.id.lx)).setText("Mono");
        idle();
        idle(); // taps a second apart
        editor.findViewById(R.id.ez).performClick();
        waitFor("the font panel with the font", () -> editor.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f.getChildFragmentManager().findFragmentByTag(TextFontPanel.class.getName()) != null)
                && FontAdapter.fonts.stream().anyMatch(f -> "font_mono".equals(f.productId)));
        int index = 0;
        while (!"font_mono".equals(FontAdapter.fonts.get(index).productId) || FontAdapter.fonts.get(index).type == 4) { // the installed row
            index++;
        }
        RecyclerView list = ((TextFontPanel) editor.getSupportFragmentManager().getFragments().stream()
                .map(f -> f.getChildFragmentManager().findFragmentByTag(TextFontPanel.class.getName()))
                .filter(f -> f != null).findFirst().get()).mRecyclerView;
        tapItem(list, index);
        assertEquals(FontAdapter.fonts.get(index).path, GraphicItemManager.getInstance().getSelectedTextItem().fontName);
        assertTrue(FontAdapter.fonts.get(index).path.endsWith("DejaVuSansMono-Oblique.ttf"));
    }

    /** A free background pack downloads; the editor opens its pattern list, which holds just its images, and one becomes the background. */
    @Test
    public void backgroundPackUsedInTheEditor() {
        StoreActivity store = openStoreFromHome();
        ((ViewPager) store.findViewById(R.id.a5y)).setCurrentItem(1);
        idle();
        BackgroundStoreFragment backgrounds = (BackgroundStoreFragment) tab(store, BackgroundStoreFragment.class);
        waitFor("the background list", () -> backgrounds.storeItems.size() == 2 && backgrounds.storeAdapter.getItemCount() > 0);
        action(backgrounds, "bg_blue").performClick();
        waitFor("the background downloaded", () -> CloudStoreManager.isDownloaded(item(backgrounds, "bg_blue")));
        action(backgrounds, "bg_blue").performClick();
        assertEquals(4, shadowOf(store).getResultIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onActivityResult(13, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        ImageEditActivity editor = editorFrom(shadowOf(home).getNextStartedActivity()); // opens its background list at the pack
        waitFor("the background panel", () -> editor.getSupportFragmentManager().findFragmentByTag(ImageBackgroundFragment.class.getName()) != null);
        ImageBackgroundFragment patterns = (ImageBackgroundFragment) editor.getSupportFragmentManager().findFragmentByTag(ImageBackgroundFragment.class.getName());
        File folder = new File(StoragePaths.getBgPath("bg_blue"));
        assertEquals(Arrays.asList(Uri.fromFile(new File(folder, "1.png")), Uri.fromFile(new File(folder, "2.png"))),
                patterns.patternAdapter.patterns);
        tapItem(patterns.mColorSelectorRv, 1);
        assertEquals(Uri.fromFile(new File(folder, "2.png")), ItemUtils.getGridContainerItem().backgroundItem.getPatternUri());
    }

    /**
     * The font, background and filter tabs open an item's own detail page (its preview and text
     * rows); its button downloads the item onto the disk, then hands it back as its tool's type
     * (the extras the tests above carry through home and the picker into the editor's tools).
     */
    @Test
    public void detailPagesDownloadAndHandBack() {
        Object[][] pages = {
                {2, StoreFontFragment.class, "font_mono", FontDetailFragment.class, 3},
                {1, BackgroundStoreFragment.class, "bg_blue", BackgroundDetailFragment.class, 4},
                {3, StoreFilterFragment.class, "filter_warm", StoreFilterDetailFragment.class, 2}};
        for (Object[] page : pages) {
            StoreActivity store = openStoreFromHome();
            ((ViewPager) store.findViewById(R.id.a5y)).setCurrentItem((Integer) page[0]);
            idle();
            BaseStoreFragment list = (BaseStoreFragment) tab(store, (Class<?>) page[1]);
            waitFor("the tab's list", () -> !list.storeItems.isEmpty() && list.storeAdapter.getItemCount() > 0);
            row(list, (String) page[2]).performClick();
            idle();
            BaseStoreDetailFragment detail = (BaseStoreDetailFragment) store.getSupportFragmentManager()
                    .findFragmentByTag(((Class<?>) page[3]).getName());
            assertTrue(detail.getView().isShown());
            layout(detail.recyclerView);
            assertEquals(2, detail.recyclerView.getChildCount()); // the preview and the text row
            assertEquals(R.id.a5j, detail.actionButton.getId());
            detail.actionButton.performClick();
            waitFor("the use button", () -> detail.actionButton.getId() == R.id.a5l);
            File file = page[3] == FontDetailFragment.class
                    ? new File(StoragePaths.getFontPath("font_mono"), "DejaVuSansMono-Oblique.ttf")
                    : page[3] == BackgroundDetailFragment.class ? new File(StoragePaths.getBgPath("bg_blue"), "1.png")
                    : new File(StoragePaths.getFilterPath("filter_warm"), "filter_warm1.png");
            assertTrue(file.getPath(), file.length() > 0);
            detail.actionButton.performClick();
            assertTrue(store.isFinishing());
            assertEquals(page[2], shadowOf(store).getResultIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
            assertEquals(page[4], shadowOf(store).getResultIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));
        }
    }

    /** A finger down and up on the list's item at the position. */
    private static void tapItem(RecyclerView list, int position) {
        idle();
        idle(); // taps a second apart
        list.scrollToPosition(position);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A package the server does not have: the download fails with a toast and a retry button. */
    @Test
    public void failedDownloadIsReported() {
        StickerStoreFragment stickers = loadedStickerTab(openStoreFromHome());
        action(stickers, "sticker_missing").performClick();
        waitFor("the failed download", () -> Integer.valueOf(-1).equals(CloudStoreManager.getInstance().getDownloadProgress("sticker_missing")));
        assertEquals(store().getString(R.string.dx), ShadowToast.getTextOfLatestToast());
        TextView action = action(stickers, "sticker_missing");
        assertEquals(store().getString(R.string.oz), action.getText().toString());
        assertEquals(R.id.a5j, action.getId());
    }

    /** A file the server sends empty is downloaded as an empty file, not reported failed. */
    @Test
    public void emptyFileDownloads() throws Exception {
        openStoreFromHome();
        File served = new File("stubs/localstore/data/PhotoGridMaker/empty.json");
        File file = new File(StoragePaths.getStickerPath("sticker_dots"), "empty.json");
        assertTrue(served.createNewFile());
        try {
            CloudStoreManager.getInstance().startDownload("empty", Arrays.asList(new DownloadItem(
                    AppConfig.storeBaseUrl + "PhotoGridMaker/empty.json", file.getPath(), "empty", false)));
            waitFor("the download's end", () -> file.exists()
                    || Integer.valueOf(-1).equals(CloudStoreManager.getInstance().getDownloadProgress("empty")));
        } finally {
            served.delete();
        }
        assertTrue(file.exists());
    }

    private static android.content.Context store() {
        return RuntimeEnvironment.getApplication();
    }

    private static StickerStoreFragment loadedStickerTab(StoreActivity store) {
        StickerStoreFragment stickers = shownStickerTab(store);
        waitFor("the sticker list", () -> stickers.storeItems.size() == 5 && stickers.storeAdapter.getItemCount() > 0);
        return stickers;
    }

    private static RemoteResource item(BaseStoreFragment tab, String key) {
        for (RemoteResource item : tab.storeItems) {
            if (key.equals(item.packageKey)) {
                return item;
            }
        }
        throw new AssertionError("no item " + key);
    }

    /** The action button of a package's row (its id tells the action). */
    private static TextView action(BaseStoreFragment tab, String key) {
        return ((BaseStoreFragment.ItemViewHolder) tab.recyclerView.getChildViewHolder(row(tab, key))).actionButton;
    }

    /** The tab's row of a package, scrolled into view and laid out. */
    private static View row(BaseStoreFragment tab, String key) {
        int position = tab.storeAdapter.headerCount + tab.storeItems.indexOf(item(tab, key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps a second apart
        RecyclerView list = tab.recyclerView;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** AppFlow's wait, the clock 500 ms on at each turn. */
    private static void waitFor(String what, BooleanSupplier condition) {
        AppFlow.waitFor(what, condition, Duration.ofMillis(500));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static StoreActivity openStoreFromHome() {
        // The store manager is a singleton that outlives a test: clear its 2-second refresh
        // window so this test's store asks the server again.
        CloudStoreManager.getInstance().lastRefreshTime = 0L;
        // Each test starts with an empty store (its lists outlive a test) and storage granted.
        CloudStoreManager.getInstance().allStickers.clear();
        AppPreferences.getKv().edit().clear().commit();
        // The click guard keeps its last tap times for the process, while each test's clock starts anew:
        // each store opens an hour after the last one opened (in this test or an earlier one).
        lastStoreOpened = Math.max(android.os.SystemClock.uptimeMillis(), lastStoreOpened) + Duration.ofHours(1).toMillis();
        ShadowSystemClock.advanceBy(Duration.ofMillis(lastStoreOpened - android.os.SystemClock.uptimeMillis()));
        StoragePaths.storageRoot = null;
        shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.h5).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    /** A free filter downloads its lookup pieces one by one, and its "use" hands it to the editor's filter tool (type 2). */
    @Test
    public void filterDownloadsItsPieces() {
        StoreActivity store = openStoreFromHome();
        ((ViewPager) store.findViewById(R.id.a5y)).setCurrentItem(3);
        idle();
        StoreFilterFragment filters = (StoreFilterFragment) tab(store, StoreFilterFragment.class);
        waitFor("the filter list", () -> filters.storeItems.size() == 1 && filters.storeAdapter.getItemCount() > 0);
        action(filters, "filter_warm").performClick();
        waitFor("the filter downloaded", () -> CloudStoreManager.allFilesExist(item(filters, "filter_warm")));
        assertTrue(new File(StoragePaths.getFilterPath("filter_warm"), "filter_warm1.png").length() > 0);

        TextView action = action(filters, "filter_warm");
        assertEquals(R.id.a5l, action.getId());
        action.performClick();
        assertEquals("filter_warm", shadowOf(store).getResultIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
        assertEquals(2, shadowOf(store).getResultIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));

        // Home opens the picker; the editor opens its filter tool by itself with the filter chosen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onActivityResult(13, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        ImageEditActivity editor = editorFrom(shadowOf(home).getNextStartedActivity());
        waitFor("the filter tool", () -> editor.getSupportFragmentManager().findFragmentByTag(ImageFilterFragment.class.getName()) != null);
        ImageFilterFragment tool = (ImageFilterFragment) editor.getSupportFragmentManager().findFragmentByTag(ImageFilterFragment.class.getName());
        waitFor("the filter list", () -> tool.filterAdapter != null);
        assertEquals("filter_warm", tool.filterAdapter.getItem(tool.selectedIndex).packageName);
    }

    private static androidx.fragment.app.Fragment tab(StoreActivity store, Class<?> kind) {
        for (androidx.fragment.app.Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static StickerStoreFragment shownStickerTab(StoreActivity store) {
        for (androidx.fragment.app.Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickerStoreFragment) {
                return (StickerStoreFragment) f;
            }
        }
        return null;
    }
}
