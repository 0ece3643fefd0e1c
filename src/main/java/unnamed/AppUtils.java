/*
 * Static helpers shared across the app's screens: one reused toast shown near the bottom with a
 * reflective handler wrap, storage-folder setup and path resolution for picked images, feedback
 * and share intents, a few dialogs and popups, and version- and locale-based checks. Image URIs go
 * through createMediaInfo, which asks FilterNameUtils for a path and falls back to
 * copyCloudImageToFile when none comes back; getFilePathFromUri uses the same fallback.
 * StoragePaths.ensureStorageRoot must run before StoragePaths.storageRoot is read, and each method
 * here that reads the field calls it first. Static fields hold shared state: the toast, two popup
 * windows and a main-looper handler. Many failures are caught and printed rather than thrown to
 * the caller.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.FileProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import photogridmaker.photocollage.photogrid.R;

public class AppUtils {
    /**
     * Popup that dismissPopupWindow closes; in this class it is set to null only there, and only
     * when it was showing.
     */
    public static PopupWindow sDialogPopup;
    /**
     * Replaced on each call to showTipPopup, so it holds the most recently built tip popup.
     */
    public static PopupWindow sTipPopup;
    /**
     * One toast shared by every toast helper here; it is created on first use and reused after
     * that, so a new message replaces the text of the current toast instead of queueing another.
     */
    public static Toast sToast;
    public static boolean sEnabled;
    /**
     * Bound to the main looper, so runnables posted here, such as the delayed one in
     * showLoadingDialog, run on the UI thread whatever thread posts them.
     */
    public static Handler sHandler = new Handler(android.os.Looper.getMainLooper());

    /**
     * Places the toast 60 dp above the bottom edge, converted to pixels for the current density;
     * at a density factor of 3 that is 180 px.
     */
    public static void showToast(String message, int duration) {
        int yOffset = DensityUtils.dpToPx(CollageMakerApplication.getAppContext(), 60);
        showToastWithOffset(message, duration, yOffset);
    }

    public static void showToastWithOffset(String message, int duration, int offset) {
        try {
            // Only the first call creates the toast; setText and setDuration below then apply the
            // current message and duration on every call, the first one included.
            if (sToast == null) {
                sToast = ToastCompat.makeText(CollageMakerApplication.getAppContext(), message, duration);
            }
            // The wrap is applied before every show; below API 26 it does nothing.
            hookToastHandler(sToast);
            sToast.setText(message);
            sToast.setDuration(duration);
            // Because of Gravity.BOTTOM the offset is measured up from the bottom edge, and the
            // toast is centered horizontally.
            sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);


            sToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface PathCheckCallback {
        void onResult(ArrayList<ImageSource> validImages);
    }

    /**
     * Removes in place every image whose source is not valid and returns the same list object, so
     * the caller's list changes too; null in gives null out. With three images where one file is
     * gone, the list shrinks to two and the log reads size:2.
     */
    public static ArrayList<ImageSource> filterValidImages(ArrayList<ImageSource> inputImages) {
        if (inputImages == null) {
            return null;
        }
        Iterator<ImageSource> iterator = inputImages.iterator();
        while (iterator.hasNext()) {
            ImageSource image = iterator.next();
            // An image with an empty path is checked through its URI, turned into a path by
            // FilterNameUtils; one with a path is checked by that path directly.
            boolean isValid = TextUtils.isEmpty(image.path) ? FileUtils.isValidSource(FilterNameUtils.uriToPath(image.uri)) : FileUtils.isValidPath(image.path);
            if (!isValid) {
                // Removal goes through the iterator, which avoids a
                // ConcurrentModificationException from changing the list while looping over it.
                iterator.remove();
            }
        }
        Logger2.info("AppUtils", "checkImagePaths size:" + inputImages.size());
        return inputImages;
    }

    /**
     * Returns true when the storage root exists or can be created and is writable; on Android 11
     * and above it returns true at once without touching the folder. Each failure shows an error
     * toast with its own code: 2 when mkdirs fails, 3 on an exception, 4 when the folder is not
     * writable.
     */
    public static boolean ensureStorageDir(Activity activity) {
        if (isAndroid11OrAbove()) {
            return true;
        }
        // With no activity or without the storage permission the method returns false with no
        // toast.
        if (activity == null || !PermissionUtils.hasPermission(activity)) {
            return false;
        }
        // Has to run before storageRoot is read on the next line.
        StoragePaths.ensureStorageRoot(activity);
        String storagePath = StoragePaths.storageRoot;

        try {
            File storageDir = new File(storagePath);
            if (!storageDir.exists()) {
                if (!storageDir.mkdirs()) {
                    showErrorToast(activity, 2);
                    return false;
                }
            }
        } catch (Exception e) {
            showErrorToast(activity, 3);
            e.printStackTrace();
            return false;
        }

        if (!FileUtils.isDirWritable(storagePath)) {
            showErrorToast(activity, 4);
            return false;
        }
        return true;
    }

    /**
     * Copies the content behind a URI into a new file and returns its path, or null when the copy
     * fails. On Android 11 and above the target is the hidden .clound folder in the app cache;
     * below that it is the same folder under the storage root, created here.
     */
    public static String copyCloudImageToFile(Context context, Uri cloudUri) {
        String saveDir;
        if (AppUtils.isAndroid11OrAbove()) {
            saveDir = context.getCacheDir() + "/.clound";
        } else {
            StoragePaths.ensureStorageRoot(context);
            saveDir = StoragePaths.storageRoot + "/.clound";
            FileUtils.createDir(saveDir);
        }

        // The timestamp goes down to milliseconds, giving names of the form
        // PhotoCollageMaker_yyyyMMdd_HHmmss.SSS.cloud, so copies made within the same second still
        // differ.
        String fileName = "PhotoCollageMaker_" + new SimpleDateFormat("yyyyMMdd_HHmmss.SSS").format(new Date()) + ".cloud";
        String targetPath = saveDir + "/" + fileName;
        Logger2.info("AppUtils", "copyCloudImageToFile : " + targetPath);
        boolean success = FileUtils.copyUriToFile(context, cloudUri, new File(targetPath));
        return success ? targetPath : null;
    }
    /**
     * 创建临时照片文件路径
     */
    public static File createCameraTempFile(String suffix) throws IOException {
        // The prefix starts with a dot and carries a timestamp to the second; createTempFile adds
        // its own unique digits between prefix and suffix, so calls in the same second still get
        // different files.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = ".Temp_" + timestamp + "_";
        String storageDir = AppConfig.collageFolder;

        File directory = new File(storageDir);
        // The result of mkdirs is not checked; if the folder still does not exist, createTempFile
        // throws an IOException to the caller.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File tempFile = File.createTempFile(fileName, suffix, directory);
        Logger2.info("AppUtils", "createCameraTempFile:" + tempFile.getAbsolutePath());
        return tempFile;
    }

    /**
     * Does nothing when there is no popup or it is not showing; in the second case the reference
     * is kept.
     */
    public static void dismissPopupWindow() {
        if (sDialogPopup == null || !sDialogPopup.isShowing()) {
            return;
        }
        sDialogPopup.dismiss();
        sDialogPopup = null;
    }

    // true only when the free trial is enabled and neither the language nor the country is India
    public static boolean isIndiaRegion() {
        boolean enableFreeTryPro = AppPreferences.isEnableFreeTryPro();
        if (enableFreeTryPro) {
            String language = Locale.getDefault().getLanguage();
            boolean languageIsIndia = language.equalsIgnoreCase("IN");
            boolean locationIsIndia = languageIsIndia;
            if (!locationIsIndia) {
                // The country comes from remote config with an empty default, which never matches
                // IN, so a missing value counts as not India.
                String country = RemoteConfigUtils.getString("country", "");
                locationIsIndia = country.equalsIgnoreCase("IN");
            }
            return !locationIsIndia;
        }
        return false;
    }

    /**
     * 创建MediaFileInfo
     */
    public static ImageSource createMediaInfo(Uri uri) {
        ImageSource mediaInfo = new ImageSource();
        // type is 0 for every URI; path and folder are filled in below depending on which branch
        // the URI takes.
        mediaInfo.type = 0;
        mediaInfo.uri = uri;

        String path = "";
        String folderName = "";
        // URIs that FilterNameUtils treats as URI strings return from this branch without any
        // check that the file exists.
        if (FilterNameUtils.isUriString(uri.toString())) {
            // 处理URI string
            path = FilterNameUtils.getUriPath(uri);
            mediaInfo.path = path;
            List<String> segments = uri.getPathSegments();
            // The folder is the second-to-last path segment: for segments [a, b, c.jpg] it is b;
            // with one segment or none the folder stays unset.
            if (segments != null && segments.size() > 1) {
                folderName = segments.get(segments.size() - 2);
                mediaInfo.folder = folderName;
            }
            return mediaInfo;
        } else {
            // Resource URIs keep their whole string as path and get no folder.
            if (uri.toString().startsWith("android.resource")) {
                path = uri.toString();
                mediaInfo.path = path;
                return mediaInfo;
            }
            // 从contentProvider获取path
            path = FilterNameUtils.getPathFromUri(CollageMakerApplication.getAppContext(), uri);
        }

        // No path from the provider means the content is copied into a local file; a failed copy
        // leaves path null, which ends at the empty-path event below.
        if (path == null) {
            path = copyCloudImageToFile(CollageMakerApplication.getAppContext(), uri);
        } else {
            // 检查文件是真的存在还是只是在MediaStore有对应数据
            boolean fileExists = false;
            // Remote and resource paths cannot be looked up on disk, so they count as present.
            if (FilterNameUtils.isRemoteUri(path) || path.startsWith("android.resource")) {
                // 远程图片，android.resource，不检查
                fileExists = true;
            } else {
                // A path that is itself a URI string is turned back into a file path before the
                // disk check.
                String realPath = FilterNameUtils.isUriString(path) ? (TextUtils.isEmpty(path) ? "" : FilterNameUtils.getUriPath(Uri.parse(path))) : path;
                File checkFile = new File(realPath);
                fileExists = checkFile.exists() && checkFile.canRead();
            }
            // A MediaStore entry whose file is gone or unreadable returns with path null, but the
            // parent folder of the recorded path is kept as the folder to show.
            if (!fileExists) {
                String origPath = path;
                File origFile = new File(origPath);
                // 取文件夹名字展示
                folderName = origFile.getParent();
                mediaInfo.path = null;
                mediaInfo.folder = folderName;
                return mediaInfo;
            }
        }

        // A failed copy above reaches here with a null path; the event is logged and the info
        // keeps its URI with no path or folder.
        if (TextUtils.isEmpty(path)) {
            // 记录无法获取图片path的情况
            Analytics.logEvent(CollageMakerApplication.getAppContext(), "error", "generateMediaFileInfo path为空，" + uri.toString());
            return mediaInfo;
        }
        // The folder is the parent directory: for /sdcard/DCIM/a.jpg it is /sdcard/DCIM.
        mediaInfo.path = path;
        File file = new File(path);
        folderName = file.getParent();
        mediaInfo.folder = folderName;
        return mediaInfo;
    }

    /**
     * Same fallback as createMediaInfo: the provider path if there is one, else a local copy; null
     * when both fail.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String path = FilterNameUtils.getPathFromUri(context, uri);
        if (path == null) {
            path = copyCloudImageToFile(context, uri);
        }
        return path;
    }

    public static String getCountryCode() {
        // From API 24 the first locale of the system configuration is used, that is the device
        // setting; an empty locale list gives an empty string.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            Locale locale = localeList.isEmpty() ? null : localeList.get(0);
            return locale == null ? "" : locale.getCountry();
        }
        return Locale.getDefault().getCountry();
    }
    /**
     * Creates the hidden .log folder under the storage root when needed and returns its path;
     * sendFeedbackEmail looks for its fixed log files there.
     */
    public static String getLogDir(Context context) {
        StoragePaths.ensureStorageRoot(context);
        String logDir = StoragePaths.storageRoot + "/.log";
        FileUtils.createDir(logDir);
        return logDir;
    }

    public static String getAppPackageName() {
        return CollageMakerApplication.getAppContext().getPackageName();
    }

    public static String getStringById(int id) {
        return CollageMakerApplication.getAppContext().getResources().getString(id);
    }
    /**
     * 在8.0及以上系统包装Toast内部的Handler
     */
    @SuppressLint("SoonBlockedPrivateApi")
    public static void hookToastHandler(Toast toast) {
        // Reads the toast's private mTN object and that object's mHandler field, then puts a
        // ToastHandlerWrapper built around the old handler in its place; if either field is
        // missing or cannot be accessed, the exception is printed and the toast keeps its own
        // handler.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Field handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                Object tn = tnField.get(toast);
                Handler preHandler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new ToastHandlerWrapper(preHandler));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * True only when the version code stored under NewUserVersion equals the running one; with
     * nothing stored the default -1 is compared, which gives false for any real version code.
     */
    public static boolean isNewUserVersion(Context context) {
        int lastVersionCode = AppPreferences.getKv().getInt("NewUserVersion", -1);
        int currentVersionCode = DensityUtils.getVersionCode(context);
        boolean isNewVersion = lastVersionCode == currentVersionCode;
        return isNewVersion;
    }

    /**
     * VERSION_CODES.R is API level 30.
     */
    public static boolean isAndroid11OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * True while the stored ShowAnimCircleVersion is below the running version code; with nothing
     * stored the default -1 makes it true, and once the current code is stored it stays false
     * until the version code goes up.
     */
    public static boolean shouldShowAnimCircle(Context context) {
        int storedVersion = AppPreferences.getKv().getInt("ShowAnimCircleVersion", -1);
        int currentVersion = DensityUtils.getVersionCode(context);
        boolean shouldShow = storedVersion < currentVersion;
        return shouldShow;
    }

    /**
     * Catches Throwable, so a failure inside Crashlytics is printed instead of surfacing while
     * another error is being reported.
     */
    public static void recordException2(Throwable throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void runOnMainThread(Runnable task) {
        // Compares the caller's thread id with the one stored for the main thread: on the main
        // thread the task runs at once, before this method returns; on any other it is posted and
        // runs later, so callers cannot count on it having run.
        boolean isMainThread = android.os.Process.myTid() == CollageMakerApplication.mainThreadId;
        if (isMainThread) {
            task.run();
        } else {
            CollageMakerApplication.mainHandler.post(task);
        }
    }

    /**
     * Builds a plain-text device report, attaches the log files it finds through the FileProvider
     * and opens a chooser for a send intent to the support mailbox; a null activity makes it
     * return without doing anything.
     */
    public static void sendFeedbackEmail(Activity activity, String prefix, String shareText, List<String> logFiles) {
        if (activity == null) {
            return;
        }
        // If the package lookup fails, the report says unknown with version code 0.
        String version = "unknown";
        int versionCode = 0;
        try {
            version = "v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StringBuilder info = new StringBuilder();
        // A non-empty prefix goes first, followed by blank lines, ahead of the device details.
        if (prefix != null && !prefix.equals("")) {
            info.append(prefix);
            info.append("\n\n\n\n\n");
        }
        info.append("Photo Collage Maker ");
        info.append(version);
        info.append("_" + versionCode);
        info.append("\n\n");
        info.append("Model:");
        info.append(Build.MODEL);
        info.append("GPUModel:");
        info.append(AppPreferences.getGpuModel());
        info.append(",OS:v");
        info.append(Build.VERSION.RELEASE);
        info.append(",CPU:");
        info.append(Build.CPU_ABI);
        info.append(",ScreenSize:");
        info.append(activity.getResources().getDisplayMetrics().widthPixels);
        info.append("x");
        info.append(activity.getResources().getDisplayMetrics().heightPixels);
        info.append(",Screen density:");
        info.append(activity.getResources().getDisplayMetrics().densityDpi);

        // 总内部存储
        info.append(",Total Internal Space:");
        // 100 is both the starting value and the fallback: any exception or error during the
        // lookup, or a zero or negative result, leaves 100 in the report.
        float space = 100;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = SdCardUtils.getBlockSize(stat);
            long totalBlocks;
            // getBlockCountLong is tried first; if it throws anything, the int-based getBlockCount
            // is used instead.
            try {
                totalBlocks = stat.getBlockCountLong();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                totalBlocks = stat.getBlockCount();
            }
            // The first division is on longs and drops any remainder below 1 KiB, the second is in
            // float: 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, then
            // 4,000,000 KiB, then 3906.25 M.
            space = (float) (blockSize * totalBlocks / 1024) / 1024;
            if (space <= 0) {
                space = 100;
            }
        } catch (VerifyError error) {
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        info.append(space + "M");

        // 总外部存储
        info.append(",Total External Space:");
        space = 100;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = SdCardUtils.getBlockSize(stat);
            long totalBlocks;
            try {
                totalBlocks = stat.getBlockCountLong();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                totalBlocks = stat.getBlockCount();
            }
            space = (float) (blockSize * totalBlocks / 1024) / 1024;
            if (space <= 0) {
                space = 100;
            }
        } catch (VerifyError error) {
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        info.append(space + "M");

        // 剩余内部存储
        info.append(",Free Internal Space:");
        space = 100;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = SdCardUtils.getBlockSize(stat);
            long availableBlocks = SdCardUtils.getAvailableBlocks(stat);
            // Here both divisions are in float, so no KiB remainder is dropped before the
            // conversion to M.
            space = blockSize * availableBlocks / 1024f / 1024f;
            if (space <= 0) {
                space = 100;
            }
        } catch (VerifyError error) {
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        info.append(space + "M");

        // 剩余外部存储
        info.append(",Free External Space:");
        space = 100;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = SdCardUtils.getBlockSize(stat);
            long availableBlocks = SdCardUtils.getAvailableBlocks(stat);
            // Same whole-KiB long division followed by a float division as the totals above.
            space = (float) (blockSize * availableBlocks / 1024) / 1024;
            if (space <= 0) {
                space = 100;
            }
        } catch (VerifyError error) {
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        info.append(space + "M");

        // SdCard可用空间
        info.append(",Free Space For Saving:");
        StoragePaths.ensureStorageRoot(activity);
        // Unlike the values above, this one has no fallback: whatever SdCardUtils reports,
        // converted to M, is written as is.
        space = (float) SdCardUtils.getAvailableBytes(StoragePaths.storageRoot) / 1024 / 1024;
        info.append(space + "M");

        //内存信息
        info.append(",Total Memory:");
        // These Runtime figures describe the app's Java heap, not device RAM.
        info.append(((float) Runtime.getRuntime().totalMemory() / 1024 / 1024));
        info.append(",Free Memory:");
        info.append(((float) Runtime.getRuntime().freeMemory() / 1024 / 1024));
        info.append("M,");

        // The short, non-daylight name of the default time zone ends the report.
        info.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});

        // The version string is appended to the caller's subject, and the result also titles the
        // chooser below.
        shareText = shareText + " " + version;
        intent.putExtra(Intent.EXTRA_SUBJECT, shareText);
        intent.putExtra(Intent.EXTRA_TEXT, info.toString());

        Logger2.info(activity.getClass().getSimpleName(), "BasicInfo=" + info.toString());
        // The flush comes before the log files are looked up and attached, so whatever it writes
        // out is included.
        Logger2.flush();

        ArrayList<Uri> uriArrayList = new ArrayList<>();
        String logDir = getLogDir(activity);
        // Two fixed log names are tried, photocollagemaker0.log and photocollagemaker1.log; each
        // is attached only if it exists, as a content URI from the authority made of the package
        // name plus .fileprovider.
        File file = new File(GeometryUtils.join(logDir, "/", "photocollagemaker0", ".log"));
        if (file.exists()) {
            uriArrayList.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        }
        file = new File(GeometryUtils.join(logDir, "/", "photocollagemaker1", ".log"));
        if (file.exists()) {
            uriArrayList.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        }
        // Caller-supplied files that exist are attached after the fixed logs under the same
        // authority; missing ones are skipped without notice.
        if (logFiles != null && logFiles.size() > 0) {
            for (String filePath : logFiles) {
                file = new File(filePath);
                if (file.exists()) {
                    uriArrayList.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                }
            }
        }
        // EXTRA_STREAM is set only when at least one file was found.
        if (!uriArrayList.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
        }
        // When the package com.google.android.gm is installed the intent is bound to it; setFlags
        // replaces the intent's flags rather than adding to them.
        if (DensityUtils.isAppInstalled(activity, "com.google.android.gm")) {
            intent.setPackage("com.google.android.gm");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(Intent.createChooser(intent, shareText));
    }

    /**
     * Shares one file to a given app. If the app is installed and a path is given, a send intent
     * bound to that app goes through a chooser; if the app is missing or the chooser cannot start,
     * a dialog built around a second, unbound send intent is shown instead. An empty path does
     * nothing.
     */
    public static void shareToApp(Activity activity, String packageName, String filePath, String mimeType) {
        boolean isInstagram = TextUtils.equals(packageName, "com.instagram.android");
        boolean shouldShowDialog = true;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        if (DensityUtils.isAppInstalled(activity, packageName) && !TextUtils.isEmpty(filePath)) {
            shareIntent.setPackage(packageName);
            // From API 24 a content URI is shared with read permission granted: filePath is used
            // as is when it already is a content URI, otherwise FileProvider wraps the file. Below
            // 24 a plain file URI is shared.
            if (Build.VERSION.SDK_INT > 23) {
                try {
                    File file = new File(filePath);
                    Uri shareUri;
                    if (FilterNameUtils.isContentUri(filePath)) {
                        shareUri = Uri.parse(filePath);
                    } else {
                        String authority = getAppPackageName() + ".fileprovider";
                        shareUri = FileProvider.getUriForFile(activity, authority, file);
                    }
                    Logger2.info("File Selector", "The selected file shared: " + shareUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(shareUri, mimeType);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                } catch (IllegalArgumentException ex) {
                    Logger2.error("File Selector", "The selected file can't be shared: " + filePath.toString(), ex);
                }
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                shareIntent.setType(mimeType);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }

            // For the package matched by isInstagram, several folders under that app's external
            // data directory are created first if missing; the results of mkdirs are not checked.
            if (isInstagram) {
                String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.instagram.android";
                File videoDir = new File(FilePrefixer.concat(destPath, "/files/videos"));
                if (!videoDir.exists()) {
                    videoDir.mkdirs();
                }
                File coverDir = new File(FilePrefixer.concat(destPath, "/files/covers"));
                if (!coverDir.exists()) {
                    coverDir.mkdirs();
                }
                File musicDir = new File(FilePrefixer.concat(destPath, "/files/music"));
                if (!musicDir.exists()) {
                    musicDir.mkdirs();
                }
                File renderDir = new File(FilePrefixer.concat(destPath, "/files/rendered_videos"));
                if (!renderDir.exists()) {
                    renderDir.mkdirs();
                }
                File cacheDir = new File(FilePrefixer.concat(destPath, "/caches"));
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            }
            try {
                if (isInstagram) {
                    // The two branches use different chooser titles and request codes, 5 and 4, so
                    // the calling activity receives their results under distinct codes.
                    activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getString(R.string.r0)), 5);
                } else {
                    activity.startActivityForResult(Intent.createChooser(shareIntent, ""), 4);
                }
                // The sharing flag and activity are set only once the chooser has started, and
                // shouldShowDialog is cleared so the fallback dialog is skipped.
                FeatureFlags.sharingFlag = true;
                FeatureFlags.sharingActivity = activity;
                shouldShowDialog = false;
            } catch (ActivityNotFoundException exception) {
                // With no activity able to handle the chooser, control falls through to the dialog
                // below.
                shouldShowDialog = true;
            }
        }
        // Reached both when the target app is not installed and when the chooser failed; the new
        // intent has no package set, so it is not tied to the target app.
        if (shouldShowDialog && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            shareIntent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT > 23) {
                try {
                    Uri shareUri;
                    if (FilterNameUtils.isContentUri(filePath)) {
                        shareUri = Uri.parse(filePath);
                    }else{
                        String authority = getAppPackageName() + ".fileprovider";
                        shareUri = FileProvider.getUriForFile(activity, authority, file);
                    }

                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(shareUri, mimeType);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                } catch (IllegalArgumentException ex) {
                    Logger2.info("File Selector", "The selected file can't be shared: " + file.toString());
                }
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                shareIntent.setType(mimeType);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }

            Dialog sharingDialog = new Dialog(activity);
            String appName = "";
            sharingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sharingDialog.setContentView(R.layout.h2);
            sharingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Only six packages map to a display name; any other leaves appName empty, so the
            // formatted texts get an empty string in its place.
            if (packageName.equals("com.instagram.android")) {
                appName = "Instagram";
            } else if (packageName.equals("com.facebook.katana")) {
                appName = "Facebook";
            } else if (packageName.equals("com.twitter.android")) {
                appName = "Twitter";
            } else if (packageName.equals("com.whatsapp")) {
                appName = "WhatsApp";
            } else if (packageName.equals("com.facebook.orca")) {
                appName = "Messenger";
            } else if (packageName.equals("com.google.android.youtube")) {
                appName = "YouTube";
            }
            String titleText = String.format(activity.getString(R.string.ay), appName);
            String descText = String.format(activity.getString(R.string.av), appName);
            String appLabel = String.format(activity.getString(R.string.aw), appName);
            TextView titleView = sharingDialog.findViewById(R.id.y6);
            TextView descView = sharingDialog.findViewById(R.id.y5);
            TextView appView = sharingDialog.findViewById(R.id.fr);
            TextView sendButton = sharingDialog.findViewById(R.id.f8);
            UiUtils.setTextUpperCase(sendButton, activity);
            titleView.setText(titleText);
            descView.setText(descText);
            appView.setText(appLabel);
            sharingDialog.show();
            // Listeners are attached after show(): the view with id fr gets a DialogClickListener
            // that also carries the activity, the package name and 1, h4 gets a ShareClickListener
            // with the unbound intent, and f8 gets the single-argument DialogClickListener.
            sharingDialog.findViewById(R.id.fr).setOnClickListener(new DialogClickListener(sharingDialog, activity, packageName, 1));
            sharingDialog.findViewById(R.id.h4).setOnClickListener(new ShareClickListener(activity, shareIntent, sharingDialog));
            sharingDialog.findViewById(R.id.f8).setOnClickListener(new DialogClickListener(sharingDialog));
        }
    }

    /**
     * The dialog is configured here and then handed, with 4, to a DelayedDismissRunnable posted on
     * the main-looper handler 200 ms later.
     */
    public static void showLoadingDialog(Context context) {
        Dialog loadingDialog = new Dialog(context, R.style.fy);
        loadingDialog.setContentView(R.layout.bp);
        Button closeButton = (Button) loadingDialog.findViewById(R.id.gl);
        if (closeButton != null) {
            closeButton.setOnClickListener(new DialogClickListener(loadingDialog));
        }
        LottieAnimationView lottieView = loadingDialog.findViewById(R.id.k6);
        // The dismiss listener receives both the animation view and the context.
        loadingDialog.setOnDismissListener(new LottieDismissListener(lottieView, context));
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
        // A dimAmount of 0.8 darkens the content behind the dialog to 80 percent.
        windowParams.dimAmount = 0.8f;
        dialogWindow.setAttributes(windowParams);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitting the
        // content.
        dialogWindow.setLayout(-1, -2);
        loadingDialog.setCanceledOnTouchOutside(false);
        dialogWindow.setGravity(Gravity.CENTER);
        sHandler.postDelayed(new DelayedDismissRunnable(loadingDialog, 4), 200);
    }

    /**
     * Builds a fresh popup on every call and stores it in sTipPopup, replacing the previous one; a
     * null context leaves the old one in place.
     */
    public static void showTipPopup(Context context, String tipText) {
        if (context == null) {
            return;
        }
        sTipPopup = new PopupWindow(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.ec, null);
        sTipPopup.setContentView(popupView);
        TextView textView = popupView.findViewById(R.id.pc);
        ViewGroup layout = (ViewGroup) popupView.findViewById(R.id.vl);
        if (textView != null) {
            textView.setText(tipText);
            DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(context.getApplicationContext());
            // On screens narrower than 1080 px the text is capped at 200 dp wide so it wraps.
            if (displayMetrics.widthPixels < 1080) {
                textView.setMaxWidth(DensityUtils.dpToPx(context, 200));
            }
        }
        // Only on large screens and only for the tip text equal to string s5 does the popup take
        // full width with 45 dp of right padding; all other cases wrap their content.
        if (layout != null && DensityUtils.isLargeScreen(context) && TextUtils.equals(tipText, context.getString(R.string.s5))) {
            layout.setPadding(0, 0, DensityUtils.dpToPx(context, 45), 0);
            sTipPopup.setWidth(-1);
        } else {
            sTipPopup.setWidth(-2);
        }
        sTipPopup.setHeight(-2);
        popupView.setOnClickListener(PopupClickListener.INSTANCE);
        sTipPopup.setBackgroundDrawable(null);
        sTipPopup.setOutsideTouchable(true);
    }

    /**
     * Opens a full-width dialog anchored to the bottom; the close image and the button, when
     * present, each get the same single-argument DialogClickListener, and ContextDismissListener
     * receives the context on dismiss.
     */
    public static void showBottomDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.fy);
        dialog.setContentView(R.layout.bq);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.se);
        Button extendButton = (Button) dialog.findViewById(R.id.gl);
        if (closeButton != null) {
            closeButton.setOnClickListener(new DialogClickListener(dialog));
        }
        if (extendButton != null) {
            extendButton.setOnClickListener(new DialogClickListener(dialog));
        }
        dialog.setOnDismissListener(new ContextDismissListener(context));
        Window window = dialog.getWindow();
        window.setLayout(-1, -2);
        dialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.u2);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * The message is the po format string filled with the app name; the code is not in the text
     * but goes along to ErrorToastRunnable. ensureStorageDir passes 2, 3 and 4.
     */
    public static void showErrorToast(Activity activity, int errorCode) {
        String appName = activity.getResources().getString(R.string.qj);
        String errorMessage = String.format(activity.getString(R.string.po), appName);
        try {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise, so this may be called from worker threads.
            activity.runOnUiThread(new ErrorToastRunnable(errorMessage, activity, errorCode));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void showToastOnUiThread(Activity activity, String message) {
        try {
            // Same UI-thread handoff as showErrorToast; the message goes to ToastRunnable together
            // with the activity and the value 1.
            activity.runOnUiThread(new ToastRunnable(activity, message, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDefaultToast(String message) {
        // Duration 0 is Toast.LENGTH_SHORT; the offset matches showToast's 60 dp.
        int offset = DensityUtils.dpToPx(CollageMakerApplication.getAppContext(), 60);
        showToastWithOffset(message, 0, offset);
    }

    /** Set for debug builds; the release build leaves it false. */
    public static boolean debug;

    /** A debug build, or a debuggable install of the app. */
    public static boolean isDebugMode() {
        // With no application context only the debug field decides; otherwise the FLAG_DEBUGGABLE
        // bit in the installed app's flags also makes the result true.
        Context context = CollageMakerApplication.getAppContext();
        return debug || (context != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /** The user has the pro subscription or lifetime purchase (BillingState). */
    public static boolean isProUser(Context context) {
        return BillingState.isProUser(context);
    }

    /**
     * Shows what's new in the running version: a plain dialog titled with the app name and
     * version (the tree has no what's-new text or screen), and marks it as shown so
     * AppPreferences.hasWhatsNew turns false.
     */
    public static void showWhatsNew(Activity activity) {
        // A null or finishing activity gets no dialog, and the what's-new state is left unmarked.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = activity.getString(R.string.app_name);
        try {
            // If the package lookup fails, the title is only the app name.
            title += " v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new android.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // Marking happens as soon as the dialog is shown, not when OK is tapped, so closing it in
        // any way still counts as shown.
        AppPreferences.setWhatsNewShown(activity);
    }
}
