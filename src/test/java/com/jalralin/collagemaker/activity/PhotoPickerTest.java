package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        assertEquals(4, grid.getAdapter().getCount()); // the camera entry and the three photos
        AppFlow.cell(grid, 1).performClick();
        AppFlow.cell(grid, 2).performClick();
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
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pf);
        picker.findViewById(R.id.gj).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }
}
