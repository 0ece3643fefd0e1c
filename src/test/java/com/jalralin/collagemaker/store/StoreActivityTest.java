package com.jalralin.collagemaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;
import com.jalralin.collagemaker.activity.widget.CustomTabLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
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

import unnamed.AppPreferences;
import unnamed.BaseStoreFragment;
import unnamed.CloudStoreManager;
import unnamed.FontBean;
import unnamed.RemoteResource;
import unnamed.StickerStoreFragment;
import unnamed.StoreFilterFragment;
import unnamed.StoreFontFragment;
import unnamed.StoragePaths;
import unnamed.StoreStickerDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    private static int testsStarted;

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
            waitFor(() -> stickers.emptyView.isShown());
            assertTrue(stickers.emptyView.isShown());
            assertTrue(store.findViewById(R.id.a5y).isShown());
        } finally {
            StoreServer.start(0);
        }
    }

    /** The sticker tab lists the server's sticker packages, each row with its title and action. */
    @Test
    public void storeListLoads() {
        StickerStoreFragment stickers = loadedStickerTab(openStoreFromHome());
        assertEquals(4, stickers.storeItems.size());
        View row = row(stickers, "sticker_dots");
        assertEquals("DOTS", ((TextView) row.findViewById(R.id.a5x)).getText().toString());
        assertEquals(R.id.a5j, action(stickers, "sticker_dots").getId());
    }

    /** Tapping a row opens the package's detail page over the store. */
    @Test
    public void openItemShowsItsDetailPage() {
        StoreActivity store = openStoreFromHome();
        row(loadedStickerTab(store), "sticker_dots").performClick();
        idle();
        StoreStickerDetailFragment detail = (StoreStickerDetailFragment) store.getSupportFragmentManager()
                .findFragmentByTag(StoreStickerDetailFragment.class.getName());
        assertNotNull(detail);
        assertTrue(detail.getView().isShown());
    }

    /**
     * Downloading a free package shows its progress, unpacks its stickers on disk, and its "use"
     * hands it back to home, which opens the picker to show it in the editor.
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
        waitFor(() -> CloudStoreManager.isDownloaded(item(stickers, "sticker_dots")));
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

    /** A free font downloads as its one file, and its "use" hands it to the editor's text tool (type 3). */
    @Test
    public void fontDownloadsAsItsFile() {
        StoreActivity store = openStoreFromHome();
        ((ViewPager) store.findViewById(R.id.a5y)).setCurrentItem(2);
        idle();
        StoreFontFragment fonts = (StoreFontFragment) tab(store, StoreFontFragment.class);
        waitFor(() -> fonts.storeItems.size() == 1 && fonts.storeAdapter.getItemCount() > 0);
        action(fonts, "font_mono").performClick();
        waitFor(() -> CloudStoreManager.isFontInstalled((FontBean) item(fonts, "font_mono")));
        File font = new File(StoragePaths.getFontPath("font_mono"), "DejaVuSansMono-Oblique.ttf");
        assertEquals(new File("stubs/localstore/data/PhotoGridMaker/font/font_mono/DejaVuSansMono-Oblique.ttf").length(),
                font.length());

        TextView action = action(fonts, "font_mono");
        assertEquals(R.id.a5l, action.getId());
        action.performClick();
        assertEquals("font_mono", shadowOf(store).getResultIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
        assertEquals(3, shadowOf(store).getResultIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));
    }

    /** A package the server does not have: the download fails with a toast and a retry button. */
    @Test
    public void failedDownloadIsReported() {
        StickerStoreFragment stickers = loadedStickerTab(openStoreFromHome());
        action(stickers, "sticker_missing").performClick();
        waitFor(() -> Integer.valueOf(-1).equals(CloudStoreManager.getInstance().getDownloadProgress("sticker_missing")));
        assertEquals(store().getString(R.string.dx), ShadowToast.getTextOfLatestToast());
        TextView action = action(stickers, "sticker_missing");
        assertEquals(store().getString(R.string.oz), action.getText().toString());
        assertEquals(R.id.a5j, action.getId());
    }

    private static android.content.Context store() {
        return RuntimeEnvironment.getApplication();
    }

    private static StickerStoreFragment loadedStickerTab(StoreActivity store) {
        StickerStoreFragment stickers = shownStickerTab(store);
        waitFor(() -> stickers.storeItems.size() == 4 && stickers.storeAdapter.getItemCount() > 0);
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

    /** Runs the main looper until the condition holds, for at most five seconds of work off it. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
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
        // The click guard keeps its last tap times for the process, while each test's clock starts anew.
        ShadowSystemClock.advanceBy(Duration.ofHours(++testsStarted));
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
        waitFor(() -> filters.storeItems.size() == 1 && filters.storeAdapter.getItemCount() > 0);
        action(filters, "filter_warm").performClick();
        waitFor(() -> CloudStoreManager.allFilesExist(item(filters, "filter_warm")));
        assertTrue(new File(StoragePaths.getFilterPath("filter_warm"), "filter_warm1.png").length() > 0);

        TextView action = action(filters, "filter_warm");
        assertEquals(R.id.a5l, action.getId());
        action.performClick();
        assertEquals("filter_warm", shadowOf(store).getResultIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
        assertEquals(2, shadowOf(store).getResultIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));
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
