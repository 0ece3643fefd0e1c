package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jalralin.collagemaker.appdata.FileProvider;

import java.io.File;

/**
 * Starts the system camera for a photo and finds the file the camera wrote.
 */
public final class CameraUtils {
    private CameraUtils() {
    }

    /**
     * Starts the camera with requestCode. On Android 11 and above the photo goes to a new MediaStore
     * entry, below that to a temporary file shared through the app's FileProvider. Returns the URI
     * to read the photo from afterwards (the file URI below Android 11), or null when no camera app
     * is there or the target could not be made.
     */
    public static Uri takePhoto(Activity activity, int requestCode) {
        if (activity == null) {
            Logger2.log("CameraUtils", "takePhoto failed, activity == null");
            return null;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Logger2.log("CameraUtils", "takePhoto failed, no camera app");
            return null;
        }
        try {
            Uri outputUri;
            Uri resultUri;
            if (AppUtils.isAndroid11OrAbove()) {
                outputUri = SaveUtil.createCameraImageUri(activity);
                resultUri = outputUri;
            } else {
                File photoFile = AppUtils.createCameraTempFile(".jpg");
                outputUri = Build.VERSION.SDK_INT > 23
                        ? FileProvider.getUriForFile(activity, AppUtils.getAppPackageName() + ".fileprovider", photoFile)
                        : Uri.fromFile(photoFile);
                resultUri = Uri.fromFile(photoFile);
            }
            if (outputUri == null) {
                return null;
            }
            intent.putExtra("output", outputUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
            return resultUri;
        } catch (Exception e) {
            Logger2.log("CameraUtils", "take photo create file failed: " + e);
            return null;
        }
    }

    /** The file behind a camera result URI (a file URI, or a MediaStore entry with a path). */
    public static File getPhotoFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = FilterNameUtils.getPathFromUri(context, uri);
        return new File(path != null ? path : uri.getPath());
    }
}
