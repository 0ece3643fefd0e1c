/*
 * Turns one activity result into a list of ImageSource items for an RxJava Observable, and emits
 * that list once and then completes whatever the request code is. For request code 4 it resolves
 * the camera photo URI into resultHolder, and the emitted list stays empty. For codes 10, 11 and
 * 12 it reads the picked images from the result intent's ClipData, or from its single data URI
 * when there is no ClipData. Every other code also yields an empty list. All inputs are captured
 * in the constructor, so the work runs on whichever thread subscribes.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ActivityResultHandler implements ObservableOnSubscribe<ArrayList<ImageSource>>
{
    public final ImageGalleryPresenter presenter;
    public final AppCompatActivity activity;
    public final int requestCode;
    public final Uri uri;
    /**
     * Receives the resolved camera photo Uri, or null, for request code 4; the emitted list does
     * not carry that photo, only this holder does.
     */
    public final AtomicReference resultHolder;
    public final Intent intent;
    
    public ActivityResultHandler(final ImageGalleryPresenter presenter, final int requestCode, final AtomicReference resultHolder, final AppCompatActivity activity, final Uri uri, final Intent intent) {
        this.presenter = presenter;
        this.requestCode = requestCode;
        this.resultHolder = resultHolder;
        this.activity = activity;
        this.uri = uri;
        this.intent = intent;
    }
    
    @Override
    public final void subscribe(final ObservableEmitter<ArrayList<ImageSource>> emitter) {
        final ImageGalleryPresenter presenter = this.presenter;
        final int requestCode = this.requestCode;
        final AtomicReference resultHolder = this.resultHolder;
        final Activity activity = this.activity;
        final Uri uri = this.uri;
        final Intent intent = this.intent;
        // Fails with a NullPointerException before any work when no presenter was given, since the
        // picker branch calls into it.
        Objects.requireNonNull(presenter);
        final ArrayList<ImageSource> list = new ArrayList<ImageSource>();
        handleResult: {
            if (requestCode == 4) {
                Uri photoUri;
                if (requestCode != 4) {
                    photoUri = null;
                    Logger2.log("ImageGalleryPresenter", "processTakePhotoResult failed: requestCode != MessageDef.TAKE_PHOTO_REQUEST_CODE");
                }
                else if (uri != null) {
                    try {
                        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which grants read
                        // access to this URI to the named package; any failure lands in the catch
                        // below.
                        activity.grantUriPermission("photogridmaker.photocollage.photogrid", uri, 1);
                        Logger2.log("ImageGalleryPresenter", "Take photo filePath=" + uri);
                        // Below Android 11 the URI is mapped to the camera's photo file and
                        // rebuilt from that file's absolute path; from Android 11 on, the URI is
                        // used as given.
                        if (!AppUtils.isAndroid11OrAbove()) {
                            photoUri = FilterNameUtils.fromPath(CameraUtils.getPhotoFile(activity, uri).getAbsolutePath());
                        }
                        else {
                            photoUri = uri;
                        }
                    }
                    catch (Exception ex) {
                        // On any failure the file behind the URI's path is deleted, and the
                        // original URI is still stored.
                        ex.printStackTrace();
                        StringUtils.deleteFile(FilterNameUtils.uriToPath(uri));
                        photoUri = uri;
                    }
                }
                else {
                    photoUri = null;
                    Logger2.log("ImageGalleryPresenter", "processTakePhotoResult failed: uri == null");
                }
                // A null here means no photo; the list emitted below stays empty either way.
                resultHolder.set(photoUri);
            }
            else {
                if (requestCode != 11 && requestCode != 10 && requestCode != 12) {
                    break handleResult;
                }
                // The view hears of the return from the picker before the intent is checked, so it
                // is told even when no images follow.
                presenter.mView.onReturnFromPicker();
                // A missing intent, a missing activity or an activity with no launch intent ends
                // handling with an empty list.
                if (intent == null || activity == null || activity.getIntent() == null) {
                    break handleResult;
                }
                // selectedCount is how many items already count toward the 25-image cap; with the
                // feature flag off and a resource-sourced grid container, items whose
                // isResourceUri is set are left out, e.g. 10 items of which 3 are resource URIs
                // give 7.
                int selectedCount = ItemUtils.getItemCount();
                final boolean enabled = FeatureFlags.isEnabled();
                final GridContainerItem gridContainer = ItemUtils.getGridContainerItem();
                if (!enabled && gridContainer != null && gridContainer.isResourceSource()) {
                    final int currentCount = ItemUtils.getItemCount();
                    final GridContainerItem currentGridItem = gridContainer;
                    List<GridImageItem> gridItems;
                    int flaggedCount;
                    if (currentGridItem instanceof GridContainerItem && (gridItems = ((GridContainerItem)currentGridItem).gridItems) != null && gridItems.size() != 0) {
                        flaggedCount = 0;
                        for (int i = 0; i < gridItems.size(); ++i) {
                            if (gridItems.get(i).isResourceUri) {
                                ++flaggedCount;
                            }
                        }
                    }
                    else {
                        flaggedCount = 0;
                    }
                    selectedCount = currentCount - flaggedCount;
                }
                Logger2.log("ImageGalleryPresenter", "return from googlephotos, selected photo size = " + selectedCount);
                final ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    final int itemCount = clipData.getItemCount();
                    int maxCount;
                    // Single-select mode takes only the first clip item, and the feature flag
                    // lifts the cap to every clip item; otherwise only the room left under 25 is
                    // used. With 7 already selected and 30 picked, min is 18; at 25 or more
                    // selected, min is 0 or negative and nothing is added.
                    if (presenter.singleSelect) {
                        maxCount = 1;
                    }
                    else if (FeatureFlags.isEnabled()) {
                        maxCount = itemCount;
                    }
                    else {
                        maxCount = 25 - selectedCount;
                    }
                    final int min = Math.min(itemCount, maxCount);
                    if (min > 0) {
                        for (int j = 0; j < min; ++j) {
                            Uri itemUri;
                            if ((itemUri = clipData.getItemAt(j).getUri()) != null) {
                                try {
                                    activity.grantUriPermission("photogridmaker.photocollage.photogrid", itemUri, 1);
                                }
                                catch (Exception ex2) {
                                    ex2.printStackTrace();
                                    itemUri = FilterNameUtils.convertUri(itemUri);
                                }
                                if (itemUri == null) {
                                    continue;
                                }
                                final ImageSource item = AppUtils.createMediaInfo(itemUri);
                                // Source type 1 marks each image taken from the clip; the
                                // single-URI path below sets the same value.
                                item.setSourceType(1);
                                list.add(item);
                            }
                        }
                    }
                }
                else {
                    final Uri data = intent.getData();
                    if (data != null) {
                        Logger2.log("ImageGalleryPresenter", StrBuilder.newStringBuilder("Other uri = ").append(data.toString()).toString());
                        try {
                            activity.grantUriPermission("photogridmaker.photocollage.photogrid", data, 1);
                        }
                        catch (Exception ex3) {
                            ex3.printStackTrace();
                        }
                        final ImageSource item = AppUtils.createMediaInfo(data);
                        // With inJustDecodeBounds only the image size is read, so this checks that
                        // the URI holds a decodable image without loading its pixels; a width or
                        // height of 0 or less sends onInvalidImage to the view and adds nothing.
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapUtils.decode(CollageMakerApplication.getAppContext(), item.getUri(), options);
                        final int outHeight = options.outHeight;
                        if (options.outWidth > 0 && outHeight > 0) {
                            item.setSourceType(1);
                            list.add(item);
                        }
                        else if (presenter.mView != null) {
                            presenter.mView.onInvalidImage();
                        }
                    }
                }
            }
        }
        Logger2.log("ImageGalleryPresenter", StrBuilder.newStringBuilder("processActivityResult size = ").append(list.size()).toString());
        // Exactly one list, possibly empty, is emitted before completion.
        emitter.onNext(list);
        emitter.onComplete();
    }
}
