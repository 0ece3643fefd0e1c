package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
        Intent next = AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.ph), 1, 2, 3);
        assertEquals(ImageFreeActivity.class.getName(), next.getComponent().getClassName());
        ImageFreeActivity editor = Robolectric.buildActivity(ImageFreeActivity.class, next).setup().get();
        AppFlow.waitFor(() -> !editor.mIsBusy); // the photos load on the app's executor
        return editor;
    }
}
