/*
 * Binds the views of one inflated layout onto the view fields of an ImageEditActivity, and clears
 * those fields again later. The constructor looks up each field's ID under the given source view
 * and checks the type where the field is narrower than View. It then stores the result straight
 * into the activity's field, and unbind() sets each of those same fields to null. The two methods
 * must stay in step: a field assigned in the constructor but left out of unbind() keeps its view
 * reachable from the activity after unbinding. Binding happens once per instance, and unbind() may
 * succeed only once.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.SwapOverlapView;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


/**
 * Implements butterknife.Unbinder so the owner can hold this object and call unbind() without
 * knowing the activity type. It keeps no state besides the target reference.
 */
public class ImageEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binder writes. It is non-null from construction until the first
   * unbind(), which sets it to null and uses that as the marker that clearing has already
   * happened.
   */
  public ImageEditActivity target;

  /**
   * Performs all lookups eagerly, so the source view must already contain the full layout when
   * this runs. If an ID is missing or a view has the wrong type, ButterKnife throws
   * IllegalStateException naming the field from the description string. Fields assigned before
   * that point stay set, the rest are untouched, and no binder is returned that could unbind them.
   */
  public ImageEditActivity_ViewBinding(ImageEditActivity target, View source) {
    // Stored before any lookup so that unbind() later clears the same activity instance these
    // assignments touch.
    this.target = target;

    // Each bound field follows one of two patterns: findRequiredView alone when the field is a
    // plain View, or castView wrapped around it when the field is a narrower type such as
    // LinearLayout. The same ID and description go to both calls, so a type mismatch reports the
    // same field name as a missing view would.
    target.mBtnBack = Utils.castView(Utils.findRequiredView(source, R.id.f0, "field 'mBtnBack'"), R.id.f0, "field 'mBtnBack'", LinearLayout.class);
    // mGuideView takes the result of findRequiredView without a cast, so its type stays View and
    // any code needing subclass methods must cast it itself.
    target.mGuideView = Utils.findRequiredView(source, R.id.sv, "field 'mGuideView'");
    target.mBtnSave = Utils.castView(Utils.findRequiredView(source, R.id.gz, "field 'mBtnSave'"), R.id.gz, "field 'mBtnSave'", FrameLayout.class);
    target.mEditPage = Utils.castView(Utils.findRequiredView(source, R.id.lo, "field 'mEditPage'"), R.id.lo, "field 'mEditPage'", TextView.class);
    // From here through mRotateLayout, most menu entries are bound as plain Views, so changing
    // their XML element type needs no change here. A new field with a narrower type needs the
    // castView form instead.
    target.mSwapLayout = Utils.findRequiredView(source, R.id.hh, "field 'mSwapLayout'");
    target.mBtnCanCelLayout = Utils.findRequiredView(source, R.id.f8, "field 'mBtnCanCelLayout'");
    target.mCutoutLayout = Utils.findRequiredView(source, R.id.gd, "field 'mCutoutLayout'");
    target.mCutoutShapeLayout = Utils.findRequiredView(source, R.id.gc, "field 'mCutoutShapeLayout'");
    target.mNewCutoutMark = Utils.findRequiredView(source, R.id.y0, "field 'mNewCutoutMark'");
    target.mNewCutoutShapeMark = Utils.findRequiredView(source, R.id.xw, "field 'mNewCutoutShapeMark'");
    target.mCropLayout = Utils.findRequiredView(source, R.id.gb, "field 'mCropLayout'");
    target.mFilterLayout = Utils.findRequiredView(source, R.id.ge, "field 'mFilterLayout'");
    target.mGalleryLayout = Utils.findRequiredView(source, R.id.g2, "field 'mGalleryLayout'");
    target.mFlipHLayout = Utils.findRequiredView(source, R.id.fw, "field 'mFlipHLayout'");
    target.mFlipVLayout = Utils.findRequiredView(source, R.id.fx, "field 'mFlipVLayout'");
    target.mRotateLayout = Utils.findRequiredView(source, R.id.gx, "field 'mRotateLayout'");
    target.mInsideLayout = Utils.castView(Utils.findRequiredView(source, R.id.g6, "field 'mInsideLayout'"), R.id.g6, "field 'mInsideLayout'", LinearLayout.class);
    target.mDeleteLayout = Utils.findRequiredView(source, R.id.fn, "field 'mDeleteLayout'");
    target.mTvRotate = Utils.castView(Utils.findRequiredView(source, R.id.abf, "field 'mTvRotate'"), R.id.abf, "field 'mTvRotate'", TextView.class);
    // castView checks the runtime class, so the inflated view must be an AppCompatImageView or a
    // subclass of it. A mismatch throws here during binding rather than at first use.
    target.mIvRotate = Utils.castView(Utils.findRequiredView(source, R.id.tb, "field 'mIvRotate'"), R.id.tb, "field 'mIvRotate'", AppCompatImageView.class);
    target.mTopToolBarLayout = Utils.castView(Utils.findRequiredView(source, R.id.a8m, "field 'mTopToolBarLayout'"), R.id.a8m, "field 'mTopToolBarLayout'", RelativeLayout.class);
    target.mPreviewLayout = Utils.castView(Utils.findRequiredView(source, R.id.wg, "field 'mPreviewLayout'"), R.id.wg, "field 'mPreviewLayout'", FrameLayout.class);
    target.mEditToolsMenu = Utils.castView(Utils.findRequiredView(source, R.id.lu, "field 'mEditToolsMenu'"), R.id.lu, "field 'mEditToolsMenu'", EditToolsMenuLayout.class);
    // The editing surfaces from mItemView to mEditLayoutView are cast to exact project view
    // classes, so the element in the layout XML must be that class or a subclass of it for binding
    // to succeed.
    target.mItemView = Utils.castView(Utils.findRequiredView(source, R.id.qt, "field 'mItemView'"), R.id.qt, "field 'mItemView'", ItemView.class);
    target.mCutoutView = Utils.castView(Utils.findRequiredView(source, R.id.k8, "field 'mCutoutView'"), R.id.k8, "field 'mCutoutView'", CutoutEditorView.class);
    target.mBackgroundView = Utils.castView(Utils.findRequiredView(source, R.id.dj, "field 'mBackgroundView'"), R.id.dj, "field 'mBackgroundView'", BackgroundView.class);
    target.mEditLayoutView = Utils.castView(Utils.findRequiredView(source, R.id.ln, "field 'mEditLayoutView'"), R.id.ln, "field 'mEditLayoutView'", EditLayoutView.class);
    target.mImgAlignLineV = Utils.castView(Utils.findRequiredView(source, R.id.qb, "field 'mImgAlignLineV'"), R.id.qb, "field 'mImgAlignLineV'", ImageView.class);
    target.mImgAlignLineH = Utils.castView(Utils.findRequiredView(source, R.id.qa, "field 'mImgAlignLineH'"), R.id.qa, "field 'mImgAlignLineH'", ImageView.class);
    // The three collage menu containers are only checked as ViewGroup, so the layout may use any
    // container class for them without touching this binder.
    target.mCollageMenuLayout = Utils.castView(Utils.findRequiredView(source, R.id.j3, "field 'mCollageMenuLayout'"), R.id.j3, "field 'mCollageMenuLayout'", ViewGroup.class);
    target.mCollageMenuScrollView = Utils.castView(Utils.findRequiredView(source, R.id.j5, "field 'mCollageMenuScrollView'"), R.id.j5, "field 'mCollageMenuScrollView'", ViewGroup.class);
    target.mCollageMenu = Utils.castView(Utils.findRequiredView(source, R.id.j2, "field 'mCollageMenu'"), R.id.j2, "field 'mCollageMenu'", ViewGroup.class);
    target.mEditText = Utils.castView(Utils.findRequiredView(source, R.id.lx, "field 'mEditText'"), R.id.lx, "field 'mEditText'", EditText.class);
    target.mEditTextLayout = Utils.castView(Utils.findRequiredView(source, R.id.lt, "field 'mEditTextLayout'"), R.id.lt, "field 'mEditTextLayout'", ViewGroup.class);
    target.mSwapToastView = Utils.castView(Utils.findRequiredView(source, R.id.a68, "field 'mSwapToastView'"), R.id.a68, "field 'mSwapToastView'", TextView.class);
    target.mSwapOverlapView = Utils.castView(Utils.findRequiredView(source, R.id.a67, "field 'mSwapOverlapView'"), R.id.a67, "field 'mSwapOverlapView'", SwapOverlapView.class);
    target.mDoodleView = Utils.castView(Utils.findRequiredView(source, R.id.l8, "field 'mDoodleView'"), R.id.l8, "field 'mDoodleView'", DoodleView.class);
    target.mRatioAndBgLayout = Utils.castView(Utils.findRequiredView(source, R.id.a0g, "field 'mRatioAndBgLayout'"), R.id.a0g, "field 'mRatioAndBgLayout'", LinearLayout.class);
    target.mBtnRatio = Utils.castView(Utils.findRequiredView(source, R.id.gr, "field 'mBtnRatio'"), R.id.gr, "field 'mBtnRatio'", TextView.class);
    target.mBtnBackground = Utils.findRequiredView(source, R.id.f1, "field 'mBtnBackground'");
    target.mTvBackground = Utils.castView(Utils.findRequiredView(source, R.id.a_d, "field 'mTvBackground'"), R.id.a_d, "field 'mTvBackground'", TextView.class);
    target.mMenuMask = Utils.findRequiredView(source, R.id.j4, "field 'mMenuMask'");
    target.mBottomLayout = Utils.castView(Utils.findRequiredView(source, R.id.e5, "field 'mBottomLayout'"), R.id.e5, "field 'mBottomLayout'", FrameLayout.class);
    // The banner containers are required lookups like every other field, so the layout must
    // include both IDs. An absent one stops the whole binding with an exception.
    target.mBannerAdLayout = Utils.castView(Utils.findRequiredView(source, R.id.c5, "field 'mBannerAdLayout'"), R.id.c5, "field 'mBannerAdLayout'", ViewGroup.class);
    target.mBannerAdContainer = Utils.castView(Utils.findRequiredView(source, R.id.bp, "field 'mBannerAdContainer'"), R.id.bp, "field 'mBannerAdContainer'", ViewGroup.class);
    target.mCustomStickerMenuLayout = Utils.castView(Utils.findRequiredView(source, R.id.k3, "field 'mCustomStickerMenuLayout'"), R.id.k3, "field 'mCustomStickerMenuLayout'", ViewGroup.class);
    target.mLayoutCustomStickerMenu = Utils.castView(Utils.findRequiredView(source, R.id.tx, "field 'mLayoutCustomStickerMenu'"), R.id.tx, "field 'mLayoutCustomStickerMenu'", ViewGroup.class);
    target.mCustomStickerMenuMask = Utils.findRequiredView(source, R.id.k4, "field 'mCustomStickerMenuMask'");
    target.mCustomStickerMenu = Utils.findRequiredView(source, R.id.k2, "field 'mCustomStickerMenu'");
    target.mMiddleMaskLayout = Utils.castView(Utils.findRequiredView(source, R.id.wh, "field 'mMiddleMaskLayout'"), R.id.wh, "field 'mMiddleMaskLayout'", FrameLayout.class);
    target.mSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.lr, "field 'mSeekBar'"), R.id.lr, "field 'mSeekBar'", SeekBarWithTextView.class);
    target.mGridAddLayout = Utils.findRequiredView(source, R.id.u2, "field 'mGridAddLayout'");
    target.mBtnAdd2Grid = Utils.findRequiredView(source, R.id.es, "field 'mBtnAdd2Grid'");
    target.mBtnPhotoOnPhoto = Utils.findRequiredView(source, R.id.gn, "field 'mBtnPhotoOnPhoto'");
    target.mTvAdd2Grid = Utils.castView(Utils.findRequiredView(source, R.id.a_b, "field 'mTvAdd2Grid'"), R.id.a_b, "field 'mTvAdd2Grid'", TextView.class);
    target.mTvPhotoOnPhoto = Utils.castView(Utils.findRequiredView(source, R.id.ab8, "field 'mTvPhotoOnPhoto'"), R.id.ab8, "field 'mTvPhotoOnPhoto'", TextView.class);
    target.mStickerCropLayout = Utils.findRequiredView(source, R.id.ha, "field 'mStickerCropLayout'");
    target.mStickerCancelLayout = Utils.findRequiredView(source, R.id.h8, "field 'mStickerCancelLayout'");
    target.mStickerFilterLayout = Utils.findRequiredView(source, R.id.he, "field 'mStickerFilterLayout'");
    target.mStickerCutoutLayout = Utils.findRequiredView(source, R.id.hb, "field 'mStickerCutoutLayout'");
    target.mStickerCutoutShapeLayout = Utils.findRequiredView(source, R.id.hc, "field 'mStickerCutoutShapeLayout'");
    target.mStickerCutoutShapeNewMarkLayout = Utils.findRequiredView(source, R.id.y1, "field 'mStickerCutoutShapeNewMarkLayout'");
    target.mStickerEraserLayout = Utils.findRequiredView(source, R.id.hd, "field 'mStickerEraserLayout'");
    target.mStickerFlipHLayout = Utils.findRequiredView(source, R.id.h9, "field 'mStickerFlipHLayout'");
    target.mStickerFlipVLayout = Utils.findRequiredView(source, R.id.h_, "field 'mStickerFlipVLayout'");
    target.mMaskView = Utils.castView(Utils.findRequiredView(source, R.id.o8, "field 'mMaskView'"), R.id.o8, "field 'mMaskView'", FrameLayout.class);
    target.mTextSave = Utils.castView(Utils.findRequiredView(source, R.id.abh, "field 'mTextSave'"), R.id.abh, "field 'mTextSave'", TextView.class);
    target.mBtnZoomIn = Utils.castView(Utils.findRequiredView(source, R.id.tm, "field 'mBtnZoomIn'"), R.id.tm, "field 'mBtnZoomIn'", AppCompatImageView.class);
    target.mBtnZoomOut = Utils.castView(Utils.findRequiredView(source, R.id.tn, "field 'mBtnZoomOut'"), R.id.tn, "field 'mBtnZoomOut'", AppCompatImageView.class);
    target.mTvZoomIn = Utils.castView(Utils.findRequiredView(source, R.id.acb, "field 'mTvZoomIn'"), R.id.acb, "field 'mTvZoomIn'", TextView.class);
    target.mTvZoomOut = Utils.castView(Utils.findRequiredView(source, R.id.acc, "field 'mTvZoomOut'"), R.id.acc, "field 'mTvZoomOut'", TextView.class);
    target.mZoomInLayout = Utils.findRequiredView(source, R.id.hw, "field 'mZoomInLayout'");
    target.mZoomOutLayout = Utils.findRequiredView(source, R.id.hx, "field 'mZoomOutLayout'");
    target.mLeftLayout = Utils.findRequiredView(source, R.id.ga, "field 'mLeftLayout'");
    target.mRightLayout = Utils.findRequiredView(source, R.id.gw, "field 'mRightLayout'");
    target.mUpLayout = Utils.findRequiredView(source, R.id.hu, "field 'mUpLayout'");
    // Reaching the end of the constructor means every lookup above succeeded and returned a view
    // of the expected type.
    target.mDownLayout = Utils.findRequiredView(source, R.id.fq, "field 'mDownLayout'");
  }

  @Override
  public void unbind() {
    // Copies the field into a local before clearing it, so the field resets below still reach the
    // activity after this.target is set to null.
    ImageEditActivity target = this.target;
    // A second call fails fast with IllegalStateException instead of silently doing nothing, so
    // callers must call unbind() at most once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work so that any later call trips the guard above.
    this.target = null;

    // Sets each field to null in the same order the constructor assigned them. After this, code in
    // the activity that reads these fields gets null and must check for it; for example, a delayed
    // callback touching mBtnBack after unbinding would throw NullPointerException.
    target.mBtnBack = null;
    target.mGuideView = null;
    target.mBtnSave = null;
    target.mEditPage = null;
    target.mSwapLayout = null;
    target.mBtnCanCelLayout = null;
    target.mCutoutLayout = null;
    target.mCutoutShapeLayout = null;
    target.mNewCutoutMark = null;
    target.mNewCutoutShapeMark = null;
    target.mCropLayout = null;
    target.mFilterLayout = null;
    target.mGalleryLayout = null;
    target.mFlipHLayout = null;
    target.mFlipVLayout = null;
    target.mRotateLayout = null;
    target.mInsideLayout = null;
    target.mDeleteLayout = null;
    target.mTvRotate = null;
    target.mIvRotate = null;
    target.mTopToolBarLayout = null;
    target.mPreviewLayout = null;
    target.mEditToolsMenu = null;
    target.mItemView = null;
    target.mCutoutView = null;
    target.mBackgroundView = null;
    target.mEditLayoutView = null;
    target.mImgAlignLineV = null;
    target.mImgAlignLineH = null;
    target.mCollageMenuLayout = null;
    target.mCollageMenuScrollView = null;
    target.mCollageMenu = null;
    target.mEditText = null;
    target.mEditTextLayout = null;
    target.mSwapToastView = null;
    target.mSwapOverlapView = null;
    target.mDoodleView = null;
    target.mRatioAndBgLayout = null;
    target.mBtnRatio = null;
    target.mBtnBackground = null;
    target.mTvBackground = null;
    target.mMenuMask = null;
    target.mBottomLayout = null;
    target.mBannerAdLayout = null;
    target.mBannerAdContainer = null;
    target.mCustomStickerMenuLayout = null;
    target.mLayoutCustomStickerMenu = null;
    target.mCustomStickerMenuMask = null;
    target.mCustomStickerMenu = null;
    target.mMiddleMaskLayout = null;
    target.mSeekBar = null;
    target.mGridAddLayout = null;
    target.mBtnAdd2Grid = null;
    target.mBtnPhotoOnPhoto = null;
    target.mTvAdd2Grid = null;
    target.mTvPhotoOnPhoto = null;
    target.mStickerCropLayout = null;
    target.mStickerCancelLayout = null;
    target.mStickerFilterLayout = null;
    target.mStickerCutoutLayout = null;
    target.mStickerCutoutShapeLayout = null;
    target.mStickerCutoutShapeNewMarkLayout = null;
    target.mStickerEraserLayout = null;
    target.mStickerFlipHLayout = null;
    target.mStickerFlipVLayout = null;
    target.mMaskView = null;
    target.mTextSave = null;
    target.mBtnZoomIn = null;
    target.mBtnZoomOut = null;
    target.mTvZoomIn = null;
    target.mTvZoomOut = null;
    target.mZoomInLayout = null;
    target.mZoomOutLayout = null;
    target.mLeftLayout = null;
    target.mRightLayout = null;
    target.mUpLayout = null;
    target.mDownLayout = null;
  }
}
