/*
 * Runs the crop screen. onCreate wires the back and confirm buttons, a horizontal list served by
 * FilterListAdapter, and a CropImageView driven by a CropHelper, then loads the image on a
 * background LoadImageTask while the progress view shows. Each ratio the list reports goes to
 * updateCropRect, which either starts the helper's first crop job or rebuilds a centered crop
 * rectangle for the new aspect. returnToEditor stores the chosen FilterItem on the selected
 * free-border item, custom sticker or grid image, frees the source bitmap and leaves.
 * ActivityHandler turns numeric message codes into toasts or UI resets, and clearing isBusy
 * re-enables the back key.
 */
package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.photoproc.crop.CropImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppUtils;
import unnamed.BitmapUtils;
import unnamed.ClickHandler4;
import unnamed.CropHelper;
import unnamed.CropImageState;
import unnamed.CropTask;
import unnamed.CustomStickerItem;
import unnamed.DensityUtils;
import unnamed.FilterEditorState;
import unnamed.FilterItem;
import unnamed.FilterListAdapter;
import unnamed.FontUtils;
import unnamed.FreeBorderItem;
import unnamed.GpuFilter;
import unnamed.GridImageItem;
import unnamed.ItemUtils;
import unnamed.LoadImageTask;
import unnamed.Logger2;
import unnamed.MultiActionClickListener;
import unnamed.SharedHelper;
import unnamed.SpaceItemDecoration2;

/**
 *裁剪界面Activity
 *
 */
public class ImageCropActivity extends BaseActivity implements FilterListAdapter.FilterSelectListener {
    public static final int DEFAULT_FLAG;
    public Uri imageUri;
    public RecyclerView filterRecycler;
    public TextView titleView;

    public CropHelper cropHelper;
    public CropImageView cropView;
    public Bitmap sourceBitmap;
    public View progressView;
    public ActivityHandler handler;
    /**
     * While true, the back key is swallowed in onKeyDown; message 8196 is what sets it back to
     * false.
     */
    public boolean isBusy;
    public boolean isDestroyed;
    /**
     * Read from the CROP_FREE extra in onCreate; picks the free-border target and the setResult
     * exit in returnToEditor.
     */
    public boolean isFreeCrop;
    /**
     * Read from the CUSTOM_STICKER extra; picks the sticker target and keeps CROP_FILTER out of
     * the returned intent.
     */
    public boolean isStickerCrop;
    /**
     * Built in loadFilteredBitmap from the CROP_MATRIX extra, only when it holds nine values.
     */
    public Matrix cropMatrix;
    public FilterListAdapter filterAdapter;

    public ImageCropActivity() {
        imageUri = null;
        isBusy = false;
        isDestroyed = false;
        isFreeCrop = false;
        isStickerCrop = false;
        // Made in the constructor, so the handler exists before onCreate posts or starts any work.
        handler = new ActivityHandler(this);
    }

    static {
        DEFAULT_FLAG = 0;
    }

    //更新裁剪区域大小
    public final void updateCropRect(final float sw, final float sh) {
        // The float ratio parts are truncated to ints. With no crop state yet, the ratio is only
        // stored and the first call starts the helper's background CropTask. Once state exists,
        // the rectangle is rebuilt in bitmap pixels.
        CropHelper helper = this.cropHelper;
        CropImageState cropState = helper.cropState;
        int ratioX = (int) sw;
        int ratioY = (int) sh;
        if (cropState == null) {
            helper.ratioX = ratioX;
            helper.ratioY = ratioY;
            Bitmap bitmap = this.sourceBitmap;
            // The started flag lets the initial crop job run once; later calls with no state just
            // record the ratio, which is also what happens after onDestroy clears cropState.
            if (!helper.started) {
                helper.started = true;
                helper.bitmap = bitmap;
                if (!((Activity) helper.context).isFinishing()) {
                    helper.context.getResources().getString(R.string.nx);
                    CropTask task = new CropTask(helper, 0);
                    Handler helperHandler = helper.handler;
                    new Thread(helper.new BackgroundJob(task, helperHandler)).start();
                }
            }
        } else {
            Bitmap bitmap = helper.bitmap;
            // Work is done only for a live bitmap and for a free ratio or a changed quotient;
            // going from 4:3 to 8:6 gives 1.333 both times, so nothing is rebuilt.
            if (bitmap != null && !bitmap.isRecycled() && (ratioX == 0 || ratioY == -1
                    || ratioX * 1.0 / ratioY != helper.ratioX * 1.0 / helper.ratioY)) {
                helper.ratioX = ratioX;
                helper.ratioY = ratioY;
                int width = helper.bitmap.getWidth();
                int height = helper.bitmap.getHeight();
                Rect imageRect = new Rect(0, 0, width, height);
                // Default when either aspect part is 0: a square on the shorter side.
                int cropHeight = Math.min(width, height);
                CropImageView imageView = helper.cropImageView;
                float scale = imageView.getScale(imageView.getImageMatrix());
                int aspectX = helper.ratioX;
                int aspectY;
                int cropWidth;
                if (aspectX != 0 && (aspectY = helper.ratioY) != 0) {
                    // Fits the largest rectangle of the aspect inside the bitmap, with integer
                    // division. For 1000x600 at 16:9, cropHeight = 1000*9/16 = 562 fits, so
                    // 1000x562. At 3:4, cropWidth = 600*3/4 = 450 fits, so 450x600.
                    if (aspectX > aspectY) {
                        cropHeight = width * aspectY / aspectX;
                        if (cropHeight > height) {
                            cropWidth = height * aspectX / aspectY;
                            cropHeight = height;
                        } else {
                            cropWidth = width;
                        }
                    } else {
                        cropWidth = height * aspectX / aspectY;
                        if (cropWidth <= width) {
                            cropHeight = height;
                        } else {
                            cropHeight = aspectY * width / aspectX;
                            cropWidth = width;
                        }
                    }
                } else {
                    cropWidth = cropHeight;
                }
                // free ratio: leave a 40dp margin around the crop area
                if (aspectX == -1 && helper.ratioY == -1 || aspectX == 0 && helper.ratioY == 0) {
                    // The margin is in screen pixels, so it is taken off the displayed size and
                    // divided back by the view scale. At width 1000, scale 0.5 and 40dp = 120px:
                    // (500 - 120) / 0.5 = 760 bitmap pixels.
                    cropWidth = (int) Math.floor((width * scale - DensityUtils.dp2px(helper.context, 40.0F)) / scale);
                    cropHeight = (int) Math.floor((height * scale - DensityUtils.dp2px(helper.context, 40.0F)) / scale);
                }
                if (helper.ratioX == 1 && helper.ratioY == 1) {
                    cropHeight = Math.min(cropHeight, cropWidth);
                    cropWidth = cropHeight;
                }
                // Centers the rectangle; an odd leftover pixel goes to the right or bottom because
                // the halving truncates.
                int left = (width - cropWidth) / 2;
                int top = (height - cropHeight) / 2;
                RectF cropRect = new RectF(left, top, left + cropWidth, top + cropHeight);
                Matrix imageMatrix = helper.cropImageView.getImageMatrix();
                helper.cropImageView.resetBitmap(helper.bitmap, true);
                CropImageState state = helper.cropState;
                // Only a raw 0:0 ratio is free style; -1:-1 gets the margin but not this flag.
                state.freeStyle = ratioX == 0 && ratioY == 0;
                // The last flag is true whenever both stored parts are nonzero, which includes
                // -1:-1, and false for 0:0.
                state.setup(imageMatrix, imageRect, cropRect, false, helper.ratioX != 0 && helper.ratioY != 0);
                helper.cropImageView.invalidate();
                helper.cropState.invalidate();
                helper.cropState.focused = true;
            }
        }
    }

    /**
     * Decodes imageUri bounded by the given size in both dimensions, applies the optional
     * CROP_MATRIX, then the optional gpuFilter extra. Returns null if decoding fails or memory
     * runs out.
     */
    public final Bitmap loadFilteredBitmap(final int padding) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.decodeUri(this, padding, padding, this.imageUri);
            if (bitmap == null) {
                return null;
            }
            Logger2.debug("ImageCropActivity", "doFilterWithOriginal::min lenght = " + padding + ", width * height = " + bitmap
                    .getWidth() + " * " + bitmap.getHeight());

            float[] floatArrayExtra = getIntent().getFloatArrayExtra("CROP_MATRIX");
            // Matrix.setValues needs exactly nine values, so any other length skips the transform.
            if (floatArrayExtra != null && floatArrayExtra.length == 9) {
                cropMatrix = new Matrix();
                cropMatrix.setValues(floatArrayExtra);
                bitmap = BitmapUtils.transform(bitmap, cropMatrix, padding, padding);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // The partly built bitmap, or null, is released before giving up.
            BitmapUtils.recycle(bitmap);
            return null;
        }
        // The GPU filter is applied only to a bitmap that passed the validity check.
        if (BitmapUtils.isValid(bitmap)) {
            GpuFilter gpuFilter = (GpuFilter) getIntent().getParcelableExtra("gpuFilter");
            if (gpuFilter != null) {
                bitmap = gpuFilter.apply(bitmap);
            }
        }
        return bitmap;
    }

    //跳转回编辑页
    public final void returnToEditor(FilterItem filterItem) {
        // A null filterItem, as sent by cancelCrop, leaves every target item untouched and only
        // navigates back.
        if (isFreeCrop) {
            FreeBorderItem freeBorderItem = ItemUtils.getSelectedFreeBorderItem();
            if (freeBorderItem != null && filterItem != null) {
                FilterEditorState itemModel = freeBorderItem.itemModel;
                itemModel.filterItem = filterItem;
                itemModel.filterChanged = true;
            }
        } else if (isStickerCrop) {
            CustomStickerItem customStickerItem = ItemUtils.getSelectedCustomStickerItem();
            if (customStickerItem != null && filterItem != null) {
                customStickerItem.cropFilter = filterItem;
                // Undone strokes are dropped before the sticker reloads.
                customStickerItem.undoneStrokes.clear();
                // Decoded again from its uri, through the new crop.
                customStickerItem.reload(true);
            }
        } else {
            GridImageItem gridImageItem = ItemUtils.getSelectedImageItem();
            if (gridImageItem != null && filterItem != null) {
                gridImageItem.cropFilter = filterItem;
                gridImageItem.loadFailed = true;
            }
        }

        // The view lets go of the bitmap before it is recycled, because Android throws when a view
        // draws a recycled bitmap.
        if (BitmapUtils.isValid(sourceBitmap)) {
            cropView.setImageBitmap(null);
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        Intent intent = new Intent();
        // CLEAR_TOP makes an existing editor instance in the task come to the front and finishes
        // the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, isFreeCrop ? ImageFreeActivity.class : ImageEditActivity.class);
        intent.putExtra("FROM_CROP", true);
        intent.putExtra("CUSTOM_STICKER", isStickerCrop);
        // Sticker crops and cancels add no CROP_FILTER and leave the grid-ready flag unchanged.
        if (!isStickerCrop && filterItem != null) {
            ItemUtils.setGridReady(true);
            intent.putExtra("CROP_FILTER", filterItem);
        }
        if (getIntent() != null) {
            Intent sourceIntent = getIntent();
            // The path list and STORE_AUTOSHOW_NAME are passed on unchanged, even when null.
            ArrayList paths = sourceIntent.getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
            intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
            intent.putExtra("STORE_AUTOSHOW_NAME", sourceIntent.getStringExtra("STORE_AUTOSHOW_NAME"));
        }
        // The free editor gets the intent back as a result, while the other paths start the
        // editor.
        if (isFreeCrop) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            startActivity(intent);
        }
        finish();
    }

    //取消裁剪操作
    public final void cancelCrop() {
        // Sending null makes the editor reopen with no CROP_FILTER and no item changed.
        returnToEditor(null);
        finish();
    }

    @Override
    public String getTAG() {
        return "ImageCropActivity";
    }

    //裁剪布局的消息处理
    public class ActivityHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public ActivityHandler(final ImageCropActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }

            // Codes 8192, 8193 and 8195 show toasts, 8196 ends the busy state, and 8197 hides the
            // title; any other code is ignored.
            switch (msg.what) {
                case 8192:
                    AppUtils.showToast(ImageCropActivity.this.getString(R.string.pr), Toast.LENGTH_SHORT);
                    return;

                case 8193:
                    AppUtils.showToast(ImageCropActivity.this.getString(R.string.fm), Toast.LENGTH_SHORT);
                    return;

                case 8195:
                    AppUtils.showToast(ImageCropActivity.this.getString(R.string.pp), Toast.LENGTH_SHORT);
                    return;

                case 8196:
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                    ImageCropActivity.this.isBusy = false;
                    return;

                case 8197:
                    // Pending copies of 8197 are removed so the title is hidden once.
                    removeMessages(8197);

                    if (titleView != null) {
                        titleView.setVisibility(View.GONE);
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void onRatioSelected(final float sw, final float sh) {
        // Ratio parts arrive as floats and are truncated inside updateCropRect.
        updateCropRect(sw, sh);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cl);
        View backButton = findViewById(R.id.f8);
        View confirmButton = findViewById(R.id.ey);
        backButton.setOnClickListener(new ClickHandler4(this, 0));
        confirmButton.setOnClickListener(new MultiActionClickListener(this, 1));
        progressView = findViewById(R.id.zx);

        titleView = (TextView) findViewById(R.id.a_s);
        titleView.setTypeface(FontUtils.getTypeface(this, "Roboto-Regular.ttf"));

        filterRecycler = (RecyclerView) findViewById(R.id.jt);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        int padding = DensityUtils.dp2px(getApplicationContext(), 15.0f);
        filterRecycler.addItemDecoration(new SpaceItemDecoration2(padding, padding, padding));
        filterAdapter = new FilterListAdapter(this);
        filterRecycler.setAdapter(filterAdapter);
        // Registering this activity is what routes list choices to onRatioSelected.
        filterAdapter.listener = this;
        cropView = (CropImageView) findViewById(R.id.q3);
        cropView.setDrawingCacheEnabled(true);
        cropHelper = new CropHelper(this, cropView);
        // Only a result of 0 stores the cropped bitmap; any other result leaves sourceBitmap as it
        // was.
        cropHelper.resultCallback = (result, bitmap) -> {
            if (result == 0) {
                sourceBitmap = bitmap;
            }
        };

        String path = getIntent().getStringExtra("ORG_FILE_PATH");
        isFreeCrop = getIntent().getBooleanExtra("CROP_FREE", false);
        isStickerCrop = getIntent().getBooleanExtra("CUSTOM_STICKER", false);
        // Without ORG_FILE_PATH, imageUri stays null.
        if (path != null) {
            imageUri = Uri.parse(path);
        }
        Logger2.info("ImageCropActivity", SharedHelper.builder("onCreate, mImgpath=").append(imageUri).toString());
        isDestroyed = false;
        // The progress view stays visible until message 8196 hides it.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        new Thread(new LoadImageTask(this, 0)).start();
    }

    @Override
    public void onDestroy() {
        // The flag is set first, then the crop highlights and state are cleared so the view
        // redraws without them.
        isDestroyed = true;
        CropHelper helper = this.cropHelper;
        helper.cropImageView.highlightViews.clear();
        helper.cropState = null;
        helper.cropImageView.invalidate();
        handler.removeMessages(8197);
        // The bitmap is recycled once, and the view is detached and dropped only when a bitmap was
        // held.
        if (sourceBitmap != null) {
            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            sourceBitmap = null;
            cropView.setImageBitmap(null);
            cropView = null;
        }

        if (BitmapUtils.isValid((Bitmap) null)) {
            throw new NullPointerException();
        }

        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger2.debug("TesterLog-Crop", "点击物理Back按钮");
            // While busy, the key is consumed; otherwise cancelCrop returns to the editor before
            // the default back handling runs.
            if (isBusy) {
                return true;
            }
            this.cancelCrop();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
