package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.DebouncedClickListener;
import unnamed.FeatureFlags;
import unnamed.FragmentUtils;
import unnamed.GlItemUtils;
import unnamed.ImagePreviewFragment;
import unnamed.ImageItem2;

@RunWith(RobolectricTestRunner.class)
public class BatchEditTest {

    private static int runs;

    @Before
    public void photosAndStorage() throws Exception {
        TestPhotos.make(3);
        // The app's click guard keeps its last tap times for the process, while each test's clock starts anew.
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        DebouncedClickListener.canClick = true; // a click's re-enabling post may have stayed in an earlier test's looper
        AppPreferences.setSavedCount(0);
        AppFlow.storageWithRoom();
    }

    /** Three photos picked in batch mode open batch edit with each photo fitted on its own card. */
    @Test
    public void batchEditFitsEachPhotoOnACard() {
        BatchEditActivity batch = openBatchEdit();
        assertEquals(3, GlItemUtils.getItemCount());
        assertEquals(3, batch.mSpeedRecyclerView.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            ImageItem2 item = GlItemUtils.getItem(i);
            assertNotNull(GlItemUtils.getCard(i)); // its card
            assertEquals(item.frameWidth, item.frameHeight); // a square card the photo fits in
            assertTrue(item.frameWidth > 0);
        }
    }

    /** Save all writes every photo as its own JPEG, with the progress at 100% and the count shown. */
    @Test
    public void saveAllWritesEveryPhoto() throws Exception {
        BatchResultActivity result = savedAll(openBatchEdit());
        assertEquals(3, result.savedImagePaths.size());
        for (String path : result.savedImagePaths) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = result.getContentResolver().openInputStream(Uri.parse(path))) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            assertEquals("image/jpeg", bounds.outMimeType);
            assertEquals(1920, bounds.outWidth); // the square card at the save size
            assertEquals(1920, bounds.outHeight);
        }
        assertEquals(100, result.mSaveProgressBar.getProgress(), 0.01);
        assertTrue(result.mSaveText.getText().toString().endsWith(" (3) !"));
    }

    /** One filter for all: a filter tapped in the filter panel is given to every photo. */
    @Test
    public void filterGoesToEveryPhoto() {
        BatchEditActivity batch = openBatchEdit();
        BatchFilterFragment panel = filterPanel(batch);
        item(panel.recyclerView, 1).performClick();
        for (int i = 0; i < 3; i++) {
            assertEquals(1, GlItemUtils.getItem(i).filterType);
            assertFalse(GlItemUtils.getItem(i).filterProperty.isDefault());
        }
    }

    /** On a 360x720 dp screen, a filter tapped in the filter panel (which hides the tools menu): Back, Save and the
     *  filter strength lie inside it, each shown with a size. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void controlsLieOnTheScreen() {
        BatchEditActivity batch = openBatchEdit();
        item(filterPanel(batch).recyclerView, 1).performClick();
        View screen = batch.getWindow().getDecorView();
        screen.requestLayout();
        idle();
        for (View control : new View[] {batch.mBtnBack, batch.mBtnSave, batch.mSeekBar}) {
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
            assertTrue(at[0] >= 0 && at[0] + control.getWidth() <= screen.getWidth());
            assertTrue(at[1] >= 0 && at[1] + control.getHeight() <= screen.getHeight());
        }
    }

    /** One background for all: the blur level set in the Blur panel goes to every card. */
    @Test
    public void blurGoesToEveryCard() {
        BatchEditActivity batch = openBatchEdit();
        tap(batch.mBgRecyclerView, 2); // Store, Custom, Blur, White, Color, G1 (no Select on cards)
        BatchBackgroundFragment panel = (BatchBackgroundFragment) FragmentUtils.findFragment(batch, BatchBackgroundFragment.class);
        assertEquals(2, panel.bgMode);
        shadowOf(panel.mBlurLeverSeekBar).getOnSeekBarChangeListener().onProgressChanged(panel.mBlurLeverSeekBar, 3, true);
        for (int i = 0; i < 3; i++) {
            assertEquals(3, GlItemUtils.getCard(i).filterMode);
        }
    }

    /** One background for all: a colour picked in the Color panel fills every card around its photo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourGoesToEveryCard() {
        BatchEditActivity batch = openBatchEdit();
        tap(batch.mBgRecyclerView, 4);
        BatchBackgroundFragment panel = (BatchBackgroundFragment) FragmentUtils.findFragment(batch, BatchBackgroundFragment.class);
        assertEquals(1, panel.bgMode);
        tap(panel.mColorSelectorRv, 3);
        int colour = panel.colorAdapter.colors.get(3);
        for (int i = 0; i < 3; i++) {
            View card = item(batch.mSpeedRecyclerView, i);
            Bitmap drawn = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
            card.draw(new Canvas(drawn));
            assertEquals(colour, drawn.getPixel(drawn.getWidth() / 2, 2)); // above the 4:3 photo
        }
    }

    /** Preview on the batch result page shows every saved photo. */
    @Test
    public void previewShowsTheSavedPhotos() {
        BatchResultActivity result = savedAll(openBatchEdit());
        result.findViewById(R.id.a11).performClick();
        idle();
        ImagePreviewFragment preview = (ImagePreviewFragment) FragmentUtils.findFragment(result, ImagePreviewFragment.class);
        assertNotNull(preview);
        assertEquals(result.savedImagePaths, preview.getArguments().getStringArrayList("Key.Image.Preview.Path"));
    }

    /** Instagram, when installed, is opened from the batch result page. */
    @Test
    public void instagramOpens() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.instagram.android";
        resolve.activityInfo.name = "com.instagram.mainactivity.MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, resolve);
        BatchResultActivity result = savedAll(openBatchEdit());
        result.findViewById(R.id.g7).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals("com.instagram.android", next.getComponent().getPackageName());
    }

    /** Instagram missing: the batch result page offers to get it, and its button opens Instagram's store page. */
    @Test
    public void instagramMissingOffersItsStorePage() {
        BatchResultActivity result = savedAll(openBatchEdit());
        result.findViewById(R.id.g7).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.fr).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.instagram.android", next.getDataString());
        assertFalse(offer.isShowing());
    }

    /** Back on the batch result page returns to batch edit, which keeps its cards. */
    @Test
    public void backReturnsToBatchEdit() {
        BatchResultActivity result = savedAll(openBatchEdit());
        result.findViewById(R.id.f0).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(BatchEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
        BatchEditActivity again = Robolectric.buildActivity(BatchEditActivity.class, next).setup().get();
        assertEquals(3, again.mSpeedRecyclerView.getAdapter().getItemCount());
    }

    /** Home on the batch result page goes home and drops the cards. */
    @Test
    public void homeGoesHome() {
        BatchResultActivity result = savedAll(openBatchEdit());
        result.findViewById(R.id.g5).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, GlItemUtils.getItemCount());
    }

    /** No storage mounted: Save all reports the error and writes nothing. */
    @Test
    public void noStorageReportsTheError() {
        BatchEditActivity batch = openBatchEdit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BatchResultActivity result = savedAll(batch);
        assertTrue(result.savedImagePaths.isEmpty());
        assertEquals(View.GONE, result.mBtnInstagram.getVisibility());
    }

    /** Home (batch mode stored as where the user came from) reopens the picker in batch mode; three photos, Next. */
    private static BatchEditActivity openBatchEdit() {
        AppPreferences.setProcessFileSource(FeatureFlags.MODE_BATCH);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, next).setup().get();
        AppFlow.waitFor("the photo list", () -> picker.mGalleryView.mediaMap != null);
        Intent open = AppFlow.pickAndGoOn(picker, 1, 2, 3);
        return AppFlow.openEditor(BatchEditActivity.class, open);
    }

    /** Filter on batch edit: its panel, once its list is filled. */
    private static BatchFilterFragment filterPanel(BatchEditActivity batch) {
        batch.mBtnFilter.performClick();
        idle();
        BatchFilterFragment panel = (BatchFilterFragment) FragmentUtils.findFragment(batch, BatchFilterFragment.class);
        assertNotNull(panel);
        AppFlow.waitFor("the filter list", () -> panel.filterAdapter != null, Duration.ofMillis(100));
        return panel;
    }

    /** Save on batch edit: the batch result page once its save has reported back. */
    private static BatchResultActivity savedAll(BatchEditActivity batch) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        batch.findViewById(R.id.gz).performClick();
        Intent next = shadowOf(batch).getNextStartedActivity();
        assertEquals(BatchResultActivity.class.getName(), next.getComponent().getClassName());
        BatchResultActivity result = Robolectric.buildActivity(BatchResultActivity.class, next).setup().get();
        AppFlow.waitFor("the batch save", () -> result.savedImagePaths != null, Duration.ofMillis(100));
        return result;
    }

    /** The list's item at the position, scrolled to and laid out. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 5000, 300);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap on the list's item at the position. */
    private static void tap(RecyclerView list, int position) {
        View child = item(list, position);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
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
