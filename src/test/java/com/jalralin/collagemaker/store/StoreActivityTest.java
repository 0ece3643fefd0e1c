package com.jalralin.collagemaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.widget.CustomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photogridmaker.photocollage.photogrid.R;

import unnamed.CloudStoreManager;
import unnamed.StickerStoreFragment;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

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
        StoreActivity store = openStoreFromHome();
        StickerStoreFragment stickers = shownStickerTab(store);
        for (int i = 0; i < 50 && !stickers.emptyView.isShown(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(stickers.emptyView.isShown());
        assertTrue(store.findViewById(R.id.a5y).isShown());
    }

    private static StoreActivity openStoreFromHome() {
        // The store manager is a singleton that outlives a test: clear its 2-second refresh
        // window so this test's store asks the server again.
        CloudStoreManager.getInstance().lastRefreshTime = 0L;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.h5).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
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
