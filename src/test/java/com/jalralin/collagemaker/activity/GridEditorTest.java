package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import photogridmaker.photocollage.photogrid.R;

import unnamed.ItemUtils;

@RunWith(RobolectricTestRunner.class)
public class GridEditorTest {

    @Before
    public void photos() throws Exception {
        TestPhotos.make(2);
    }

    /** Two photos picked open the grid editor, whose grid holds both. */
    @Test
    public void editorShowsThePickedPhotos() {
        openEditor();
        assertNotNull(ItemUtils.getGridContainerItem());
        assertEquals(2, ItemUtils.getGridContainerItem().gridItems.size());
    }

    private static ImageEditActivity openEditor() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.pf).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, next).setup().get();
        for (int i = 0; i < 100 && picker.mGalleryView.mediaMap == null; i++) {
            sleep();
        }
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        cell(grid, 1).performClick();
        cell(grid, 2).performClick();
        picker.findViewById(R.id.gj).performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, open).setup().get();
        for (int i = 0; i < 50; i++) {
            sleep();
        }
        return editor;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View cell(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }
}
