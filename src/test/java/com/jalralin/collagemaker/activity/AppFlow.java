package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localstore.StoreServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import photogridmaker.photocollage.photogrid.R;

/** The taps a user makes from home: a creation mode's picker, photos picked, the mode's editor. */
public final class AppFlow {
    private AppFlow() {
    }

    /** Home, then the mode's button (R.id.pf grid, pg edit, ph scrapbook, pi mirror): the picker with its photos listed. */
    public static ImageSelectorActivity openPicker(int modeButton) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(modeButton).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, next).setup().get();
        waitFor("the photo list", () -> picker.mGalleryView.mediaMap != null);
        return picker;
    }

    /** Taps the photos at the grid positions (0 is the camera entry), then Next: the intent the picker starts. */
    public static Intent pickAndGoOn(ImageSelectorActivity picker, int... positions) {
        GridView grid = picker.mGalleryView.findViewById(R.id.on);
        for (int position : positions) {
            cell(grid, position).performClick();
        }
        picker.findViewById(R.id.gj).performClick();
        return shadowOf(picker).getNextStartedActivity();
    }

    /** The mode's editor started with the picker's intent, after its photos have loaded. */
    public static <T extends Activity> T openEditor(Class<T> editor, Intent intent) {
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(editor, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            sleep();
        }
        return activity;
    }

    /** Save in the grid or edit editor: the result page, once its save has reported back. */
    public static ImageResultActivity save(ImageEditActivity editor) {
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // a new user's first grid opens the guide page first
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        editor.findViewById(R.id.gz).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageResultActivity.class.getName(), next.getComponent().getClassName());
        ImageResultActivity result = Robolectric.buildActivity(ImageResultActivity.class, next).setup().get();
        waitFor("the save", () -> result.saveFinished, Duration.ofMillis(100)); // the progress circle animates
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return result;
    }

    /** Save in the scrapbook editor: the free result page, once it has written the picture. */
    public static FreeResultActivity save(ImageFreeActivity editor) {
        editor.findViewById(R.id.o6).performClick();
        return savedPage(editor);
    }

    /** The free result page the scrapbook editor started, once it has written the picture. */
    public static FreeResultActivity savedPage(ImageFreeActivity editor) {
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(FreeResultActivity.class.getName(), result == null ? null : result.getComponent().getClassName());
        FreeResultActivity page = Robolectric.buildActivity(FreeResultActivity.class, result).setup().get();
        waitFor("the saved picture", () -> page.savedImagePath != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return page;
    }

    /** Save in the grid or edit editor, then the saved picture decoded. */
    public static Bitmap savedPicture(ImageEditActivity editor) {
        ImageResultActivity result = save(editor);
        return picture(result, result.savedImagePath);
    }

    /** The saved picture, decoded as a viewer would. */
    public static Bitmap picture(Activity page, String savedPath) {
        try (InputStream in = page.getContentResolver().openInputStream(Uri.parse(savedPath))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The store's content server on this machine, once for the process, before the app reads its settings (a class
     * that runs native-graphics tests is loaded again in their own sandbox).
     */
    public static void startStoreServer() {
        if (System.getProperty("collagemaker.store.port") == null) {
            try {
                StoreServer.start(0);
            } catch (IOException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds; fails naming what did not come after a minute (a busy machine). */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, Duration.ZERO);
    }

    /** As above, the main looper's clock moved on by the step each turn. */
    public static void waitFor(String what, BooleanSupplier condition, Duration step) {
        long end = System.nanoTime() + Duration.ofMinutes(1).toNanos();
        while (!condition.getAsBoolean()) {
            assertTrue("a minute passed without " + what, System.nanoTime() < end);
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** External storage mounted with 400 MB free, as a save checks before it writes. */
    static void storageWithRoom() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    /** The grid's cell at the position, after a layout pass. */
    static View cell(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps a second apart
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }
}
