package com.jalralin.collagemaker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.android.providers.media.MediaImagesProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImageFolderCache;

/** Small JPEGs in the media folder, listed by the MediaStore stand-in, with the photo permission. */
public final class TestPhotos {
    private TestPhotos() {
    }

    public static void make(int count) throws IOException {
        make(count, 40, 30);
    }

    /** As make(count), of the size given (a camera's 1600x1200, say). */
    public static void make(int count, int width, int height) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff102030 * (i + 1));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(MediaImagesProvider.class, MediaImagesProvider.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImageFolderCache.folders.clear(); // the app keeps its last listing for the process
    }
}
