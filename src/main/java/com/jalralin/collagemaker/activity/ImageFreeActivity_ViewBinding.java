/*
 * Binds eighteen views from a layout into fields of an ImageFreeActivity and clears them in
 * unbind(). It follows the same lookup, cast and one-time-clear scheme as the edit screen's
 * binder. Several IDs here also appear in that binder, so the two layouts share those view IDs,
 * and each binder resolves them only within its own source view.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class ImageFreeActivity_ViewBinding implements Unbinder {
  public ImageFreeActivity target;

  /**
   * A missing ID or wrong type throws before the binder is returned, leaving the earlier fields
   * assigned and the later ones untouched.
   */
  public ImageFreeActivity_ViewBinding(ImageFreeActivity target, View source) {
    this.target = target;

    // Unlike the edit binder's mBtnBack, this one is cast to ImageView, so a field of the same
    // name has a different type on each activity.
    target.mBtnBack = Utils.castView(Utils.findRequiredView(source, R.id.nv, "field 'mBtnBack'"), R.id.nv, "field 'mBtnBack'", ImageView.class);
    target.mBtnSave = Utils.castView(Utils.findRequiredView(source, R.id.o6, "field 'mBtnSave'"), R.id.o6, "field 'mBtnSave'", TextView.class);
    // Plain View fields need no cast; only the lookup's existence check applies.
    target.mCancelLayout = Utils.findRequiredView(source, R.id.f8, "field 'mCancelLayout'");
    target.mCropLayout = Utils.findRequiredView(source, R.id.gb, "field 'mCropLayout'");
    target.mFilterLayout = Utils.findRequiredView(source, R.id.ge, "field 'mFilterLayout'");
    target.mFlipHLayout = Utils.findRequiredView(source, R.id.fw, "field 'mFlipHLayout'");
    target.mFlipVLayout = Utils.findRequiredView(source, R.id.fx, "field 'mFlipVLayout'");
    target.mFreeMenuLayout = Utils.castView(Utils.findRequiredView(source, R.id.o3, "field 'mFreeMenuLayout'"), R.id.o3, "field 'mFreeMenuLayout'", ViewGroup.class);
    target.mCollageMenuScrollView = Utils.castView(Utils.findRequiredView(source, R.id.j5, "field 'mCollageMenuScrollView'"), R.id.j5, "field 'mCollageMenuScrollView'", ViewGroup.class);
    target.mCutoutLayout = Utils.findRequiredView(source, R.id.gc, "field 'mCutoutLayout'");
    target.mCutoutLayoutShape = Utils.findRequiredView(source, R.id.gd, "field 'mCutoutLayoutShape'");
    target.mCutoutLayoutShapeNewMark = Utils.findRequiredView(source, R.id.xw, "field 'mCutoutLayoutShapeNewMark'");
    target.mFreeMenu = Utils.castView(Utils.findRequiredView(source, R.id.o2, "field 'mFreeMenu'"), R.id.o2, "field 'mFreeMenu'", ViewGroup.class);
    target.mMenuMask = Utils.findRequiredView(source, R.id.o4, "field 'mMenuMask'");
    target.mEditText = Utils.castView(Utils.findRequiredView(source, R.id.lx, "field 'mEditText'"), R.id.lx, "field 'mEditText'", EditText.class);
    // mBottomMenu must be a FreeBottomMenu or subclass at runtime; otherwise castView throws
    // IllegalStateException naming this field.
    target.mBottomMenu = Utils.castView(Utils.findRequiredView(source, R.id.eb, "field 'mBottomMenu'"), R.id.eb, "field 'mBottomMenu'", FreeBottomMenu.class);
    target.mMaskView = Utils.castView(Utils.findRequiredView(source, R.id.o8, "field 'mMaskView'"), R.id.o8, "field 'mMaskView'", FrameLayout.class);
    target.mLayoutGallery = Utils.findRequiredView(source, R.id.oi, "field 'mLayoutGallery'");
  }

  @Override
  public void unbind() {
    ImageFreeActivity target = this.target;
    // Same one-time guard as the edit binder: a repeated unbind() throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the eighteen fields the constructor set, dropping the activity's references to
    // those views.
    target.mBtnBack = null;
    target.mBtnSave = null;
    target.mCancelLayout = null;
    target.mCropLayout = null;
    target.mFilterLayout = null;
    target.mFlipHLayout = null;
    target.mFlipVLayout = null;
    target.mFreeMenuLayout = null;
    target.mCollageMenuScrollView = null;
    target.mCutoutLayout = null;
    target.mCutoutLayoutShape = null;
    target.mCutoutLayoutShapeNewMark = null;
    target.mFreeMenu = null;
    target.mMenuMask = null;
    target.mEditText = null;
    target.mBottomMenu = null;
    target.mMaskView = null;
    target.mLayoutGallery = null;
  }
}
