/*
 * Follows photos shared into the app through ShareEntryGridActivity, then DummyActivity, then
 * MainActivity, to the image picker, asserting the intent each step starts. It also covers shared
 * files that cannot be read and the manifest's share-sheet filters. Each hop is built with
 * Robolectric from the intent the previous activity started.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ImageSource;

@RunWith(RobolectricTestRunner.class)
public class ShareInTest {

    /** Two photos shared in go through the launcher and home screen on to the picker with both. */
    @Test
    public void sharedPhotosReachThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting READ_MEDIA_IMAGES lets the share flow read the files without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ArrayList<Uri> uris = new ArrayList<>();
        // Writes two real 40x30 JPEG files, since the flow reads the shared files. The second test
        // shows that unreadable ones stop it.
        for (int i = 0; i < 2; i++) {
            File file = new File(dir, "shared" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(file));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        ShareEntryGridActivity share = Robolectric.buildActivity(ShareEntryGridActivity.class, send).setup().get();
        // The share entry only hands off to DummyActivity and finishes. It does not open the
        // picker itself.
        Intent toDummy = shadowOf(share).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), toDummy.getComponent().getClassName());
        assertTrue(share.isFinishing());

        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class, toDummy).setup().get();
        Intent toMain = shadowOf(dummy).getNextStartedActivity();
        assertTrue(toMain.getBooleanExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", false));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The picker starts asynchronously after home is set up, so the test waits.
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        AppFlow.waitFor("the picker started", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageSource> paths = picker.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
        // Both shared URIs must arrive as ImageSource entries, one per photo.
        assertEquals(2, paths.size());
    }

    /** Two shared photos whose files are gone: nothing opens and the share entry closes. */
    @Test
    public void unreadableSharedPhotosCloseTheShareEntry() {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // These files are never created, so each URI points at nothing.
            uris.add(Uri.fromFile(new File(dir, "gone" + i + ".jpg")));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        ShareEntryGridActivity share = Robolectric.buildActivity(ShareEntryGridActivity.class, send).setup().get();
        // No next activity and a finishing share entry mean the flow stops at the first step.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertTrue(share.isFinishing());
    }

    /** The share sheet offers the app for several photos, and not for one, which the share entry does not take. */
    @Test
    public void shareSheetOffersTheAppForSeveralPhotosOnly() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        Intent one = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        // Robolectric resolves against the manifest's intent filters. A single-image ACTION_SEND
        // must match no activity.
        assertTrue(packages.queryIntentActivities(one, PackageManager.MATCH_DEFAULT_ONLY).isEmpty());
        Intent several = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg");
        assertEquals(ShareEntryGridActivity.class.getName(),
                packages.queryIntentActivities(several, PackageManager.MATCH_DEFAULT_ONLY).get(0).activityInfo.name);
    }
}
