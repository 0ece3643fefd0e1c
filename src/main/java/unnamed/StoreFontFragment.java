/*
 * Font page of the in-app store: it lists remote fonts with those in the device language first and
 * lets the user import a font file. An import returns through onActivityResult, either as a
 * content URI from the system document picker or as a file path from a file selector activity. The
 * file is matched against the Custom font folder by name and byte length, reused if found and
 * copied in otherwise, then handed to the TextFontPanel of an added ImageTextFragment, after which
 * the store and detail fragments are removed. Most failed imports end in a dialog whose positive
 * button reopens the picker.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.FileSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;
import com.jalralin.collagemaker.store.StoreActivity;

import photogridmaker.photocollage.photogrid.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StoreFontFragment extends BaseStoreFragment {

    public static final int ALL_FILTER = 0;
    /**
     * When this is null or empty, getStoreItems ignores it and serves CloudStoreManager's allFonts
     * list instead.
     */
    public List<RemoteResource> fontList;

    @Override
    public List<RemoteResource> getStoreItems() {
        if (fontList == null || fontList.size() == 0) {
            return CloudStoreManager.getInstance().allFonts;
        }
        return fontList;
    }

    @Override
    public BaseStoreDetailFragment getStoreDetailFragment() {
        return new FontDetailFragment();
    }

    @Override
    public String getScreenName() {
        return "StoreFontFragment";
    }


    @Override
    public int getItemTopMargin() {
        // 10 dp converted to pixels for the current screen density.
        return DensityUtils.dpToPx(getContext(), 10.0f);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void filterVisibleItems(List<RemoteResource> storeItems) {
        // Reorders rather than filters: fonts whose language equals the device language, ignoring
        // case, come first, then all other fonts, each group keeping its input order. Example:
        // [A(en), B(fr), C(en)] with device language "EN" becomes [A, C, B].
        List<RemoteResource> resultList = new ArrayList<>();
        ArrayList matchingFonts = new ArrayList();
        ArrayList otherFonts = new ArrayList();
        String uLanguage = DensityUtils.getLanguage(getActivity());
        // A null or empty language becomes "", so the equalsIgnoreCase call below is never made on
        // null; in that case only fonts whose language is "" land in the first group.
        if (TextUtils.isEmpty(uLanguage)) uLanguage = "";

        for (RemoteResource res : storeItems) {
            // Items that are not FontBean are left out of the list passed to the base class.
            if (res instanceof FontBean) {
                FontBean font = (FontBean) res;
                if (uLanguage.equalsIgnoreCase(font.language)) {
                    matchingFonts.add(font);
                } else {
                    otherFonts.add(font);
                }
            }
        }

        resultList.addAll(matchingFonts);
        resultList.addAll(otherFonts);
        // The base class receives the reordered list, not the original storeItems.
        super.filterVisibleItems(resultList);
    }

    @Override
    public void bindPriceText(TextView priceView, int position) {
        // Fonts carry no price, so the price view is hidden for every row.
        UiUtils.setViewVisible(priceView, false);
    }

    @Override
    public void onImportFontsClick() {
        Intent intent;
        int requestCode;
        if (AppUtils.isAndroid11OrAbove()) {
            intent = MathUtils.createIntent("android.intent.action.OPEN_DOCUMENT", "font/*");
            requestCode = 4386;
        } else {
            intent = new Intent(getActivity(), FileSelectorActivity.class);
            requestCode = 14;
        }
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; a cancelled pick or a missing intent returns here without
        // showing any dialog.
        if (resultCode != -1 || intent == null) {
            return;
        }
        // The font is applied through the TextFontPanel child of an added ImageTextFragment; if
        // either is absent the result is dropped silently, because there is nothing to apply it
        // to.
        ImageTextFragment imageTextFragment =
                (ImageTextFragment) FragmentUtils.findFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), ImageTextFragment.class);
        TextFontPanel textFontPanel = (imageTextFragment == null || !imageTextFragment.isAdded())
                ? null
                : (TextFontPanel) ((Fragment) imageTextFragment.getChildFragmentManager().findFragmentByTag(
                        TextFontPanel.class.getName()));
        if (textFontPanel == null) return;

        String pathUri;
        boolean validFile = false;
        long fileLength = 0L;
        String displayName = null;

        if (requestCode != 14) {
            // Request codes other than 14 and 4386 return without a dialog.
            if (requestCode != 4386) {
                return;
            } else {
                Uri fontUri = intent.getData();
                try {
                    String[] projection = new String[]{"", "_data", "_size", "_display_name", "mime_type"};
                    ContentResolver resolver = CollageMakerApplication.getAppContext().getContentResolver();
                    // The picked URI is queried for its size, display name and MIME type;
                    // validFile, fileLength and displayName keep their defaults unless exactly one
                    // row comes back.
                    Cursor c = resolver.query(fontUri, projection, null, null, null);
                    if (c != null) {
                        if (c.getCount() == 1) {
                            int dataColumn = c.getColumnIndex("_data");
                            int sizeColumn = c.getColumnIndex("_size");
                            int nameColumn = c.getColumnIndex("_display_name");
                            int mimeColumn = c.getColumnIndex("mime_type");
                            c.moveToFirst();
                            c.getString(dataColumn);
                            fileLength = c.getLong(sizeColumn);
                            displayName = c.getString(nameColumn);
                            String mimeType = c.getString(mimeColumn);
                            // The file counts as a font only when its MIME type is non-null and
                            // starts with "font/".
                            validFile = mimeType != null && mimeType.startsWith("font/");
                        }
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                String customFontDir;
                // The display name is reduced to its last path component, and "." or ".." are
                // rejected, so the copy target is a plain file name inside the Custom folder.
                if (displayName != null) {
                    displayName = new File(displayName).getName();
                    if (".".equals(displayName) || "..".equals(displayName)) {
                        displayName = null;
                    }
                }
                // An invalid MIME type, a missing name or a detached fragment skips both reuse and
                // copy and falls through to the error dialog.
                if (getContext() != null && validFile && displayName != null && !displayName.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    // ensureStorageRoot is called before StoragePaths.storageRoot is read to build
                    // the Custom folder path.
                    StoragePaths.ensureStorageRoot(getContext());
                    customFontDir = FilePrefixer.concat(
                            PathJoiner.appendAll(builder, StoragePaths.storageRoot,
                                    "/.font/")
                            , "Custom");


                    File customDir = new File(customFontDir);
                    // An existing file with the same name and the same byte length is taken as the
                    // font already imported and reused instead of copied again. Example: picking a
                    // 45,000-byte X.ttf when Custom holds X.ttf of 45,000 bytes applies that file;
                    // a same-named file of a different length does not match.
                    if (customDir.exists()) {
                        File[] files = customDir.listFiles();
                        if (files != null && files.length > 0) {
                            int count = files.length;

                            for (int index = 0; index < count; ++index) {
                                File file = files[index];
                                if (file.isFile() && file.getName().equals(displayName) && file.length() == fileLength) {
                                    customFontDir = file.getAbsolutePath();
                                    // A reused file is applied with applyCurrentFont, while a
                                    // newly copied file goes through insertCustomFont.
                                    textFontPanel.applyCurrentFont(customFontDir);
                                    FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), StoreFontFragment.class);
                                    FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), FontDetailFragment.class);
                                    return;
                                }
                            }
                        }
                    }

                    // The target is built from StoragePaths.getFontPath("Custom") and the
                    // sanitized name; if the copy fails, control falls through to the error
                    // dialog.
                    File targetFile = new File(StoragePaths.getFontPath("Custom"), displayName);
                    if (FileUtils.copyUriToFile(CollageMakerApplication.getAppContext(), fontUri, targetFile)) {
                        customFontDir = targetFile.getAbsolutePath();
                        textFontPanel.insertCustomFont(customFontDir);
                        FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), StoreFontFragment.class);
                        FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), FontDetailFragment.class);
                        return;
                    }
                }
            }
        } else {
            // The file selector returns a plain file system path in the FONT_PATH extra; a missing
            // extra shows the error dialog.
            pathUri = intent.getStringExtra("FONT_PATH");
            Logger2.logValue("select path = ", pathUri, "StoreFontFragment");
            if (pathUri == null || !pathUri.endsWith("") && !pathUri.endsWith("")) {
                this.showErrorDialog();
                return;
            }

                StringBuilder builder = new StringBuilder();
                StoragePaths.ensureStorageRoot(getContext());
                String fontPath
                        = PathJoiner.appendAll(builder, StoragePaths.storageRoot,
                                "/.font/");
                // A file already under the app's font storage folder is applied where it is, with
                // no copy.
                if (pathUri.startsWith(fontPath)) {
                    textFontPanel.applyCurrentFont(pathUri);
                    FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), StoreFontFragment.class);
                    FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), FontDetailFragment.class);
                    return;
                }

                File selectedFile = new File(pathUri);
                // Same reuse rule as the URI branch, but comparing against the selected file's own
                // name and length.
                File customDir = new File(FilePrefixer.concat(fontPath, "Custom"));
                if (customDir.exists()) {
                    File[] files = customDir.listFiles();
                    if (files != null && files.length > 0) {
                        int count = files.length;
                        for (int index = 0; index < count; ++index) {
                            File file = files[index];
                            if (file.isFile() && file.getName().equals(selectedFile.getName()) && file.length() == selectedFile.length()) {
                                pathUri = file.getAbsolutePath();
                                textFontPanel.applyCurrentFont(pathUri);
                                FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), StoreFontFragment.class);
                                FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), FontDetailFragment.class);
                                return;
                            }
                        }
                    }
                }

                boolean validOrCreatedFile = false;
                // From here on pathUri holds only the file name, which is used as the name of the
                // copy.
                pathUri = selectedFile.getName();
                // If the selected file does not exist, nothing is copied and the error dialog is
                // shown.
                if (selectedFile.exists()) {
                    File customFontFile = new File(StoragePaths.getFontPath("Custom"), pathUri);
                    // The Custom folder is created when missing; if it cannot be created the copy
                    // is abandoned.
                    if (!selectedFile.exists() || !customFontFile.getParentFile().exists() && !customFontFile.getParentFile().mkdirs()) {
                        validOrCreatedFile = false;
                    } else {
                        boolean fileReady = true;
                        if (!customFontFile.exists()) {
                            try {
                                // An existing target file is reused as is and then overwritten by
                                // the copy below.
                                if (!customFontFile.createNewFile()) {
                                    fileReady = false;
                                }
                            } catch (Exception e) {
                                // A failed create removes any partial file so that it cannot later
                                // match by name.
                                customFontFile.delete();
                                e.printStackTrace();
                                fileReady = false;
                            }
                        }

                        if (fileReady) {
                            // 将字体文件复制到自定义字体目录
                            OutputStream output = null;
                            InputStream input = null;

                            try {
                                input = new FileInputStream(selectedFile);
                                output = new FileOutputStream(customFontFile);
                                // Contents are streamed in 1 KB chunks until read signals the end
                                // of the stream.
                                byte[] buffer = new byte[1024];

                                while(true) {
                                    int read = input.read(buffer);
                                    if (read <= 0) {
                                        break;
                                    }

                                    output.write(buffer, 0, read);
                                }

                                // Set only after the whole loop finishes; any read or write
                                // exception leaves it false.
                                validOrCreatedFile = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                validOrCreatedFile = false;
                            } finally {
                                try {
                                    // Both streams are closed in the finally block whether or not
                                    // the copy succeeded; a close failure is only printed.
                                    if (input != null) {
                                        input.close();
                                    }

                                    if (output != null) {
                                        output.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                    // On success the copied file is added with insertCustomFont and both store
                    // fragments are removed.
                    if (validOrCreatedFile) {
                        pathUri = customFontFile.getAbsolutePath();
                        textFontPanel.insertCustomFont(pathUri);
                        FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) this.getActivity(), StoreFontFragment.class);
                        FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) this.getActivity(), FontDetailFragment.class);
                        return;
                    }
                }
            }

        // Every import path that did not return above ends here.
        showErrorDialog();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no items yet, a debounced refresh of all cloud stores is requested; otherwise the
        // items are reordered straight away.
        List<RemoteResource> storeItems = getStoreItems();
        if (storeItems.isEmpty()) {
            CloudStoreManager.getInstance().refreshAllStoresDebounced();
        } else {
            filterVisibleItems(storeItems);
        }
    }

    /**
     * Shows the import failure message with a retry button that calls onImportFontsClick again.
     */
    public final void showErrorDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setMessage(R.string.fs);
            // Retry picks another file; cancel just closes the dialog.
            builder.setPositiveButton(R.string.q7, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onImportFontsClick();
                }
            });
            builder.setNegativeButton(R.string.bz, null);
            builder.create();
            builder.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topBarTitle.setText(R.string.fo);
        // The title is set first and then converted to upper case for this context.
        UiUtils.setTextUpperCase(this.topBarTitle, this.getContext());
    }

    @Override
    public void useItem(RemoteResource storeItem) {
        // Inside StoreActivity the activity finishes with the item's packageKey; elsewhere only
        // FontBean items are handled, and other items are ignored.
        if (this.getActivity() instanceof StoreActivity) {
            ((StoreActivity) this.getActivity()).finishWithAutoShow(storeItem.packageKey, 3);
        } else if (storeItem instanceof FontBean) {
            ImageTextFragment imageTextFragment = (ImageTextFragment) FragmentUtils.findFragment(
                    (androidx.appcompat.app.AppCompatActivity) this.getActivity(), ImageTextFragment.class);
            if (imageTextFragment != null && imageTextFragment.isAdded()) {
                TextFontPanel panel = (TextFontPanel) ((Fragment) imageTextFragment.getChildFragmentManager().findFragmentByTag(
                        TextFontPanel.class.getName()));
                if (panel != null) {
                    // The font is applied by the name CategoryKeyUtil derives from the FontBean,
                    // not by a file path.
                    String fontName = CategoryKeyUtil.fontNameOf((FontBean) storeItem);
                    panel.applyFontName(fontName);
                }
            }

            // Both store fragments are removed even when no panel was found to apply the font to.
            FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) this.getActivity(), StoreFontFragment.class);
            FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) this.getActivity(), FontDetailFragment.class);
        }
    }


    @Override
    public int getHeaderOffset() {
        // 15 dp converted to pixels for the current screen density.
        return DensityUtils.dpToPx(getContext(), 15.0f);
    }

    @Override
    public int getHeaderItemCount() {
        return 2;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fg;
    }
}
