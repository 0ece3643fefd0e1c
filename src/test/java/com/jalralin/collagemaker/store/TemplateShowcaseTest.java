package com.jalralin.collagemaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.AppFlow;
import com.jalralin.collagemaker.activity.DiversityActivity;
import com.jalralin.collagemaker.activity.LayoutActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.TestPhotos;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.BaseStoreFragment;
import unnamed.CloudStoreManager;
import unnamed.DiversityFragment;
import unnamed.FeatureFlags;
import unnamed.GridContainerItem;
import unnamed.ItemUtils;
import unnamed.PhotoManager;
import unnamed.ImageSource;
import unnamed.RemoteResource;
import unnamed.StoragePaths;
import unnamed.StoreItemFragment;

/** The template store and the showcase stories of the home screen, against the local content server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the template's frame (one sandbox: the server starts once)
public class TemplateShowcaseTest {
    static {
        AppFlow.startStoreServer();
    }

    private static int testsStarted;

    @Before
    public void freshStart() {
        // The app's statics outlive a test: a fresh install's settings, storage folder and click
        // guard times (each test's clock starts anew).
        AppPreferences.getKv().edit().clear().commit();
        StoragePaths.storageRoot = null;
        ShadowSystemClock.advanceBy(Duration.ofHours(++testsStarted));
    }

    /** A home circle opens its story: its pictures load, a tap shows the next one, then the next story, whose "Try it" opens its tool's picker, or the layout picker. */
    @Test
    public void showcaseStoriesLoadAndAdvance() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the three stories", () -> CloudStoreManager.getInstance().diversities.size() == 3 && circles(home) != null
                && circles(home).getAdapter().getItemCount() == 3);
        RecyclerView circles = circles(home);
        layout(circles);
        circles.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DiversityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("index", -1));

        DiversityActivity stories = Robolectric.buildActivity(DiversityActivity.class, next).setup().get();
        DiversityFragment first = (DiversityFragment) stories.fragments.get(0);
        waitFor("the first story's picture", () -> first.binding != null && first.binding.thumbnail.getDrawable() != null);
        assertEquals(3, stories.fragments.size());
        assertNotNull(first.binding.thumbnail.getDrawable());
        assertTrue(first.item.items.get(0).path.startsWith(System.getProperty("collagemaker.store.base_url")));

        // The story plays on by itself (a hundred steps of 30 ms a picture): still its first picture here.
        assertEquals(0, stories.viewPager.getCurrentItem());
        assertEquals(0, stories.currentIndex / 100);
        first.binding.root.performClick();
        assertEquals(1, first.selectedIndex);
        assertEquals(100, stories.currentIndex);
        first.binding.root.performClick();
        assertEquals(1, stories.viewPager.getCurrentItem());
        assertTrue(stories.currentIndex < 100);
        assertEquals(0, first.selectedIndex); // the page change sends the story left back to its first picture

        // The mirror story's "Try it": the picker in mirror mode, for the editor's mirror tool with the picture's name.
        DiversityFragment second = (DiversityFragment) stories.fragments.get(1);
        waitFor("the second story", () -> second.binding != null);
        second.binding.playIcon.performClick();
        Intent picker = shadowOf(stories).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(FeatureFlags.isMirrorMode());
        assertEquals("warm_1", picker.getStringExtra("STORE_AUTOSHOW_NAME"));
        assertEquals(12, picker.getIntExtra("STORE_AUTOSHOW_TYPE", -1));

        // The layout story's "Try it": the layout picker.
        DiversityFragment third = (DiversityFragment) stories.fragments.get(2);
        stories.viewPager.setCurrentItem(2);
        waitFor("the third story", () -> third.binding != null);
        third.binding.playIcon.performClick();
        assertEquals(LayoutActivity.class.getName(), shadowOf(stories).getNextStartedActivity().getComponent().getClassName());
    }

    /** The template store from home lists the server's templates; one downloads onto the disk, and its "use" leads through the picker to the editor with the picked photo laid into it and the template's frame behind it. */
    @Test
    public void templateStoreListsAndDownloads() throws Exception {
        TestPhotos.make(1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the template categories", () -> !CloudStoreManager.getInstance().templateCategories.isEmpty());
        layout(home.findViewById(R.id.vo));
        home.findViewById(R.id.pk).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StoreTemplateFragment templates = (StoreTemplateFragment) home.getSupportFragmentManager().findFragmentById(R.id.oe);
        assertNotNull(templates);
        StoreItemFragment page = (StoreItemFragment) templates.getChildFragmentManager().getFragments().get(0);
        assertEquals(1, page.storeItems.size());
        RemoteResource poster = page.storeItems.get(0);
        assertEquals("frame_poster", poster.packageKey);

        layout(page.recyclerView);
        TextView action = ((BaseStoreFragment.ItemViewHolder) page.recyclerView
                .findViewHolderForAdapterPosition(page.storeAdapter.headerCount)).actionButton;
        assertEquals(R.id.a5j, action.getId());
        action.performClick();
        waitFor("the poster downloaded", () -> CloudStoreManager.isDownloaded(poster));
        assertTrue(new File(StoragePaths.getFramePath("frame_poster"), "bg.png").length() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps a second apart
        layout(page.recyclerView);
        action = ((BaseStoreFragment.ItemViewHolder) page.recyclerView
                .findViewHolderForAdapterPosition(page.storeAdapter.headerCount)).actionButton;
        assertEquals(R.id.a5l, action.getId());
        action.performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("frame_poster", picker.getStringExtra("STORE_AUTOSHOW_NAME"));
        assertTrue(FeatureFlags.isPosterMode());

        // The picker lists the photos; one picked, Next opens the editor with the template's layout.
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, picker).setup().get();
        waitFor("the photo list", () -> selector.mGalleryView.mediaMap != null);
        ImageEditActivity editor = AppFlow.openEditor(ImageEditActivity.class, AppFlow.pickAndGoOn(selector, 1));
        assertEquals("frame_poster", editor.mFrameBean.packageKey);
        GridContainerItem grid = ItemUtils.getGridContainerItem();
        assertEquals(1, grid.gridItems.size());
        assertTrue(grid.gridItems.get(0).primarySource.getPath().endsWith("photo0.jpg"));
        assertEquals(300f / 400, PhotoManager.canvasRect.width() / (float) PhotoManager.canvasRect.height(), 0.02f); // the template's shape

        // The template's frame image, downloaded with it, is the collage's background: the editor's background view shows it around the photo's cell.
        File frame = new File(StoragePaths.getFramePath("frame_poster"), "frame");
        assertTrue(frame.length() > 0);
        assertEquals(frame.getPath(), grid.backgroundItem.customBlurUri.getPath());
        View behind = editor.mBackgroundView;
        Bitmap drawn = Bitmap.createBitmap(behind.getWidth(), behind.getHeight(), Bitmap.Config.ARGB_8888);
        behind.draw(new android.graphics.Canvas(drawn));
        assertEquals(0xffc828a0, drawn.getPixel(2, 2)); // the frame image's colour
    }

    private static RecyclerView circles(MainActivity home) {
        View list = home.findViewById(R.id.vo);
        layout(list);
        return home.findViewById(R.id.a1z);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** AppFlow's wait, the clock 100 ms on at each turn. */
    private static void waitFor(String what, BooleanSupplier condition) {
        AppFlow.waitFor(what, condition, Duration.ofMillis(100));
    }
}
