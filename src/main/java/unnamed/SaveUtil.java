/*
 * Works out output sizes, gallery entries and unique file paths for saved images. The size helpers
 * scale from the selected item's dimensions or from the frame aspect ratio. The path helpers make
 * sure a directory exists, deleting a plain file that blocks its name, then ask
 * FileUtils.makeUniqueName for a name with a given prefix and extension. The save-path and
 * transparency checks read the current selection through ItemUtils to choose between PNG and JPEG.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.File;
import java.io.OutputStream;

/**
 * 图片存储与路径相关的共享工具方法。
 */
public class SaveUtil {
    /**
     * Candidate output sizes, ordered from largest to smallest.
     */
    public static final int[] PRESET_SIZES = {4096, 3840, 3112, 2664, 2160, 1920, 1660, 1024, 960, 720, 640, 480, 320};

    /**
     * Sets the shorter side to size and scales the longer side by the aspect ratio: an 800 by 1200
     * image with size 1000 gives (1000, 1500). A null item gives null.
     */
    public static Point getScaledSize(ImageItem3 item, int size) {
        int fixedMode;
        if (item == null) {
            return null;
        }
        // Mode 7 uses the item's current dimensions; every other mode uses the original image
        // dimensions.
        if (item.getPositionMode() == 7) {
            fixedMode = 1;
        } else {
            fixedMode = 0;
        }
        float width = fixedMode != 0 ? item.getWidth2() : item.orgImageWidth;
        float height = fixedMode != 0 ? item.getHeight() : item.orgImageHeight;
        // When the rotation is not a multiple of 180 degrees, the current dimensions are swapped
        // in, whatever the mode. The int cast truncates, so 90.5 counts as 90.
        if (((int) item.rotation) % 180 != 0) {
            width = item.getHeight();
            height = item.getWidth2();
        }
        if (width < height) {
            return new Point(size, (int) ((height / width) * size));
        }
        return new Point((int) ((width / height) * size), size);
    }

    /**
     * Uses the item only for the null check. A frame wider than tall widens the result, and any
     * other frame makes it taller: size 1000 with ratio 1.5 gives (1500, 1000), and with ratio 0.5
     * gives (1000, 2000). With no frame item the result is square.
     */
    public static Point getCanvasSize(ImageItem3 item, int size) {
        if (item == null) {
            return null;
        }
        int width = size;
        FrameItem frameItem = ItemUtils.getFrameItem();
        if (frameItem != null) {
            float aspectRatio = frameItem.getAspectRatio();
            if (aspectRatio > 1.0f) {
                width = (int) (((float) size) * aspectRatio);
            } else {
                size = (int) (((float) size) / aspectRatio);
            }
        }
        return new Point(width, size);
    }

    /**
     * Inserts a JPEG row under DCIM/Camera through MediaStore and returns the new URI, which is
     * null if the insert fails.
     */
    public static Uri createCameraImageUri(Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", FileUtils.makeUniqueName("IMG_", ".jpg"));
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("relative_path", "DCIM/Camera");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    public static String getTattooTempFilePath(Context context) {
        StringBuilder sb = new StringBuilder();
        StoragePaths.ensureStorageRoot(context);
        String dir = PathJoiner.join(sb, StoragePaths.storageRoot, "/.tattooTemp/");
        File file = new File(dir);
        // A plain file with the directory's name would block mkdirs, so it is deleted first.
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder prefix = new StringBuilder();
        prefix.append(dir);
        prefix.append("PhotoCollageMaker_");
        return FileUtils.makeUniqueName(prefix.toString(), ".png");
    }

    public static String getCutoutFilePath() {
        StringBuilder sb = new StringBuilder();
        sb.append(StoragePaths.getCutoutStickerDir());
        sb.append('/');
        String dir = sb.toString();
        File file = new File(dir);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder prefix = new StringBuilder();
        prefix.append(dir);
        prefix.append("PhotoCollageMaker_Cutout_");
        return FileUtils.makeUniqueName(prefix.toString(), ".png");
    }

    public static String getCutoutTempFilePath(Context context) {
        StringBuilder sb = new StringBuilder();
        StoragePaths.ensureStorageRoot(context);
        String dir = PathJoiner.join(sb, StoragePaths.storageRoot, "/.cutoutTemp/");
        File file = new File(dir);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder prefix = new StringBuilder();
        prefix.append(dir);
        prefix.append("PhotoCollageMaker_");
        return FileUtils.makeUniqueName(prefix.toString(), ".jpg");
    }

    /**
     * Creates dir if it is absent, without the plain-file check the other helpers make. hidden
     * puts "/.new." before name, so the file name starts with a dot: dir "a" and name "b" give
     * "a/.new.b" before makeUniqueName.
     */
    public static String buildFilePath(String dir, String name, String extension, boolean hidden) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(dir);
        String separator = "/";
        if (hidden) {
            separator = "/.new.";
        }
        sb.append(separator);
        sb.append(name);
        return FileUtils.makeUniqueName(sb.toString(), extension);
    }

    public static String getSaveFilePath(Context context) {
        StringBuilder sb = new StringBuilder();
        StoragePaths.ensureStorageRoot(context);
        // Shares the .tattooTemp directory with getTattooTempFilePath.
        String dir = PathJoiner.join(sb, StoragePaths.storageRoot, "/.tattooTemp/");
        File file = new File(dir);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        String prefix = FilePrefixer.concat(dir, "PhotoCollageMaker_");
        boolean isCurrentGridFrozen = ItemUtils.isSingleItem();
        String extension = "";
        // For a single item the extension comes from the source path, from the MIME type of a
        // content URI, or from a file URI. A png or gif ending gives ".png", and anything else,
        // including no selection, gives ".jpg". With several items the result is always ".jpg".
        if (isCurrentGridFrozen) {
            ImageItem3 currentGridSelectedCell = ItemUtils.getSelectedImageItem();
            if (currentGridSelectedCell != null) {
                ImageSource imageSource = currentGridSelectedCell.primarySource;
                if (imageSource == null || TextUtils.isEmpty(imageSource.path)) {
                    Uri uri = currentGridSelectedCell.fileUri;
                    if (FilterNameUtils.isContentUri(uri.toString())) {
                        try {
                            String mimeExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(CollageMakerApplication.getContext().getContentResolver().getType(uri));
                            extension = mimeExtension == null ? "" : "." + mimeExtension;
                        } catch (Exception e) {
                            Log.e("SaveUtil", "getMimeTypeFromUri: " + e.toString());
                            // If the MIME lookup throws, ".png" is used, which then keeps PNG
                            // output.
                            extension = ".png";
                        }
                    } else if (FilterNameUtils.isFileUri(uri.toString())) {
                        extension = FilterNameUtils.getExtension(currentGridSelectedCell.fileUri);
                    }
                } else {
                    // The whole path is kept here; only its ending is checked below.
                    extension = imageSource.path;
                }
                extension = extension.toLowerCase();
            }
            boolean keepPng = false;
            if (extension.endsWith(".png") || extension.endsWith(".gif")) {
                keepPng = true;
            }
            extension = keepPng ? ".png" : ".jpg";
        } else {
            extension = ".jpg";
        }
        return FileUtils.makeUniqueName(prefix, extension);
    }

    /**
     * The MIME type is always image/jpeg, whatever the extension. With createEmpty set, opening
     * and closing an output stream writes an empty file for the entry. Failures are only printed,
     * and the URI is still returned.
     */
    public static Uri insertImageToGallery(Context context, String name, String extension, boolean createEmpty) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", FileUtils.makeUniqueName(name, extension));
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("relative_path", "Pictures/Photo Collage Maker");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri != null && createEmpty) {
            try {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * True only for a single selected item whose file URI ends in ".png", in any letter case, and
     * whose position mode is 7 or 1.
     */
    public static boolean isTransparentPng() {
        if (!ItemUtils.isSingleItem()) {
            return false;
        }
        ImageItem3 currentGridSelectedCell = ItemUtils.getSelectedImageItem();
        String extension = "";
        if (currentGridSelectedCell != null) {
            extension = FilterNameUtils.getExtension(currentGridSelectedCell.fileUri).toLowerCase();
        }
        if (!extension.endsWith(".png") || (currentGridSelectedCell.positionMode != 7 && currentGridSelectedCell.positionMode != 1)) {
            return false;
        }
        return true;
    }
}
