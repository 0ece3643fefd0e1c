package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        Intent open = AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.pf), 1, 2);
        return AppFlow.openEditor(ImageEditActivity.class, open);
    }
}
