package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ImageSource;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Before
    public void photos() throws Exception {
        TestPhotos.make(3);
    }

    /** Grid on the home screen opens the picker; two photos picked and Next open the grid editor. */
    @Test
    public void gridPicksTwoPhotosAndOpensTheEditor() {
        ImageSelectorActivity picker = openPicker();
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        assertEquals(4, grid.getAdapter().getCount()); // the camera entry and the three photos
        cell(grid, 1).performClick();
        cell(grid, 2).performClick();
        assertEquals(2, picker.mGalleryView.getSelectedSize());

        picker.findViewById(R.id.gj).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<ImageSource> paths = editor.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
        assertEquals(2, paths.size());
        File photos = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (ImageSource photo : paths) {
            assertEquals(photos, new File(photo.path).getParentFile());
        }
    }

    /** Next with no photo selected starts nothing and leaves the picker open. */
    @Test
    public void nextWithoutPhotosStaysInThePicker() {
        ImageSelectorActivity picker = openPicker();
        picker.findViewById(R.id.gj).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    private static ImageSelectorActivity openPicker() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.pf).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, next).setup().get();
        for (int i = 0; i < 100 && picker.mGalleryView.mediaMap == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picker;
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
