package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;

import unnamed.FreeBorderItem;
import unnamed.ItemUtils;

@RunWith(RobolectricTestRunner.class)
public class ScrapbookTest {

    @Before
    public void photos() throws Exception {
        TestPhotos.make(3);
        // The app's click guard keeps its last tap times for the process, while each test's clock starts anew.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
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

    private static ImageFreeActivity pickAllThreeAndOpenTheEditor() {
        ImageSelectorActivity picker = openPicker();
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        cell(grid, 1).performClick();
        cell(grid, 2).performClick();
        cell(grid, 3).performClick();
        picker.findViewById(R.id.gj).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageFreeActivity.class.getName(), next.getComponent().getClassName());

        ImageFreeActivity editor = Robolectric.buildActivity(ImageFreeActivity.class, next).setup().get();
        for (int i = 0; i < 100 && editor.mIsBusy; i++) { // the photos load on the app's executor
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return editor;
    }

    private static ImageSelectorActivity openPicker() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ph).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, next).setup().get();
        for (int i = 0; i < 100 && picker.mGalleryView.mediaMap == null; i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picker;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The grid's cell at the position, after a layout pass. */
    private static View cell(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps a second apart
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }
}
