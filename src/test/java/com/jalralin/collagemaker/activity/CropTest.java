package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;
import unnamed.FilterItem;

/** Its own process: a second pass through the photo picker in one process finds no photos to tap. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** Crop from the photo editor: a ratio chosen, then apply hands the crop back to the editor, whose saved picture is the framed part. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the saved pixels
    public void ratioCropGoesBackToTheEditor() throws Exception {
        TestPhotos.make(1);
        EditToolsTest.gradientPhotos();
        ImageSelectorActivity picker = AppFlow.openPicker(R.id.pg);
        ImageEditActivity editor = AppFlow.openEditor(ImageEditActivity.class, AppFlow.pickAndGoOn(picker, 1));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        editor.findViewById(R.id.ff).performClick();
        AppFlow.sleep();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(open.getStringExtra("ORG_FILE_PATH"));

        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, open).setup().get();
        AppFlow.waitFor("the photo", () -> crop.sourceBitmap != null);
        RecyclerView ratios = crop.findViewById(R.id.jt);
        ratios.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        ratios.layout(0, 0, 1080, 200);
        int[] ratio = crop.filterAdapter.ratios.get(1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ratios.getChildAt(1).performClick();
        AppFlow.waitFor("the ratio's crop frame", () -> crop.cropHelper.cropState != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        crop.findViewById(R.id.ey).performClick();

        Intent back = shadowOf(crop).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("FROM_CROP", false));
        FilterItem result = back.getParcelableExtra("CROP_FILTER");
        assertEquals((float) ratio[2] / ratio[3], result.cropRatio, 0.05f);
        assertTrue(crop.isFinishing());

        AppFlow.storageWithRoom();
        Bitmap saved = AppFlow.savedPicture(AppFlow.openEditor(ImageEditActivity.class, back));
        // the framed square of the 40x30 photo, its red six times its column: columns 5 to 34
        assertEquals(30, Color.red(saved.getPixel(0, saved.getHeight() / 2)), 8);
        assertEquals(204, Color.red(saved.getPixel(saved.getWidth() - 1, saved.getHeight() / 2)), 8);
    }
}
