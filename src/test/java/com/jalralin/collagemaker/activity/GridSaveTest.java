package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.BgColorAdapter;
import unnamed.DebouncedClickListener;
import unnamed.FilterListAdapter;
import unnamed.ImagePreviewFragment;

@RunWith(RobolectricTestRunner.class)
public class GridSaveTest {

    private static final int PINK = 0xFFFF4591;

    private static int runs;

    @Before
    public void photosAndStorage() throws Exception {
        TestPhotos.make(2);
        // The app's click guard keeps its last tap times for the process, while each test's clock starts anew.
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        DebouncedClickListener.canClick = true; // a click's re-enabling post may have stayed in an earlier test's looper
        AppPreferences.setSavedCount(0);
        AppFlow.storageWithRoom();
    }

    /** Save writes the collage into MediaStore as a JPEG of the canvas's size (1:1 at 1920) and shows it. */
    @Test
    public void saveWritesTheCollage() throws Exception {
        ImageResultActivity result = saved();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = result.getContentResolver().openInputStream(Uri.parse(result.savedImagePath))) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(1920, bounds.outWidth);
        assertEquals(1920, bounds.outHeight);
        AppFlow.waitFor("the thumbnail", () -> result.mImageThumbnail.getDrawable() != null, Duration.ofMillis(100));
    }

    /** Share "Other" opens the chooser with the saved file as the stream. */
    @Test
    public void shareOtherSendsTheFile() {
        ImageResultActivity result = saved();
        shareItem(result, 0).performClick();
        Intent send = chosen(result);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(result.savedImagePath), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Instagram, WhatsApp, Facebook, Messenger, Twitter: each installed app gets the saved file; Email a chooser. */
    @Test
    public void shareToEachAppSendsTheFile() {
        String[] apps = {"com.instagram.android", "com.whatsapp", "com.facebook.katana", "com.facebook.orca",
                "com.twitter.android"};
        for (String app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ImageResultActivity result = saved();
        for (int i = 0; i < apps.length; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            shareItem(result, i + 1).performClick();
            Intent send = chosen(result);
            assertEquals(apps[i], send.getPackage());
            assertEquals(Uri.parse(result.savedImagePath), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        shareItem(result, 6).performClick();
        Intent mail = chosen(result);
        assertEquals(result.savedImagePath, mail.getStringExtra("EXTRA_KEY_IMAGE_FILE_PATH"));
        assertEquals(Uri.parse(result.savedImagePath), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Preview shows the saved image full screen. */
    @Test
    public void previewShowsTheSavedImage() {
        ImageResultActivity result = saved();
        result.findViewById(R.id.a11).performClick();
        idle();
        ImagePreviewFragment preview = (ImagePreviewFragment) result.getSupportFragmentManager()
                .findFragmentByTag(ImagePreviewFragment.class.getName());
        assertNotNull(preview);
        assertEquals(result.savedImagePath,
                preview.getArguments().getStringArrayList("Key.Image.Preview.Path").get(0));
    }

    /** New collage opens the picker in the same mode. */
    @Test
    public void newCollageOpensThePicker() {
        ImageResultActivity result = saved();
        result.findViewById(R.id.a_q).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SHOW_LAYOUT", false));
    }

    /** Home goes back to the home screen. */
    @Test
    public void homeGoesHome() {
        ImageResultActivity result = saved();
        result.findViewById(R.id.g5).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    /** Back reopens the editor with the collage's photos, marked as coming from the result page. */
    @Test
    public void backReturnsToTheEditor() {
        ImageResultActivity result = saved();
        result.findViewById(R.id.f0).performClick();
        AppFlow.waitFor("the editor started", () -> shadowOf(result).peekNextStartedActivity() != null, Duration.ofMillis(100));
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
        assertEquals(2, next.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS").size());
    }

    /** An unpaid user's third save offers the pro page over the result. */
    @Test
    public void thirdSaveOffersPro() {
        saved();
        saved();
        ImageResultActivity result = saved();
        idle();
        assertNotNull(result.getSupportFragmentManager().findFragmentByTag(SubscribeProFragment.class.getName()));
    }

    /** An unpaid user's second save asks for a rating. */
    @Test
    public void secondSaveAsksForARating() {
        saved();
        saved();
        idle();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fa), shadowOf(rate).getTitle().toString());
    }

    /** No storage mounted: the save reports its error and nothing can be shared. */
    @Test
    public void noStorageReportsTheError() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ImageResultActivity result = saved();
        assertEquals("", result.savedImagePath);
        shareItem(result, 0).performClick();
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /** Edit mode, one photo, ratio 4:5 and a pink background: the saved picture is 4:5, pink above the photo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, to see the pixels
    public void editModeSavesRatioAndBackground() {
        ImageEditActivity editor = AppFlow.openEditor(ImageEditActivity.class, AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.pg), 1));
        EditToolsTest.tap(editor.findViewById(R.id.gr));
        RecyclerView ratios = editor.findViewById(R.id.a0h);
        List<int[]> entries = ((FilterListAdapter) ratios.getAdapter()).ratios;
        int fourFive = 0;
        while (entries.get(fourFive)[2] != 4 || entries.get(fourFive)[3] != 5) {
            fourFive++;
        }
        EditToolsTest.tapRow(ratios, fourFive);
        EditToolsTest.tap(editor.findViewById(R.id.f1));
        EditToolsTest.tapRow(editor.findViewById(R.id.ds), 5); // Store, Custom, Select, Blur, White, Color
        RecyclerView colours = editor.findViewById(R.id.jd);
        EditToolsTest.tapRow(colours, ((BgColorAdapter) colours.getAdapter()).colors.indexOf(PINK));
        Bitmap saved = AppFlow.savedPicture(editor);
        assertEquals(4f / 5, saved.getWidth() / (float) saved.getHeight(), 0.01f);
        int top = saved.getPixel(saved.getWidth() / 2, 2);
        GridEditorTest.assertColour(PINK, top); // JPEG keeps colours near
    }

    /** Grid editor with two photos, Save: the result page after its save has reported back. */
    private static ImageResultActivity saved() {
        Intent open = AppFlow.pickAndGoOn(AppFlow.openPicker(R.id.pf), 1, 2);
        return AppFlow.save(AppFlow.openEditor(ImageEditActivity.class, open));
    }

    /** The share list's item at the position, after a layout pass. */
    private static View shareItem(ImageResultActivity result, int position) {
        RecyclerView list = result.mShareRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 5000, 200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The intent inside the chooser the page started last. */
    private static Intent chosen(ImageResultActivity result) {
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** A short wait for work off the main thread, then the main looper's next 100 ms (the progress circle animates). */
    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
