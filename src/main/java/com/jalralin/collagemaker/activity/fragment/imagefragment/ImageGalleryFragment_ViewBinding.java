/*
 * Butter Knife binding for ImageGalleryFragment. The cancel and apply buttons are stored in fields
 * on the fragment and also wired to their own handlers. The folder button gets only a click
 * handler, and four more views (folder label, more/less sign, multi-select group view, circle
 * view) are stored in fields. Each click passes through a DebouncedClickListener, and unbind
 * clears the fields and listeners in reverse.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageGalleryFragment_ViewBinding implements Unbinder {
  public ImageGalleryFragment target;

  public View viewCancel;

  public View viewApply;

  public View viewFolder;

  @UiThread
  public ImageGalleryFragment_ViewBinding(final ImageGalleryFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so its description names both.
    view = Utils.findRequiredView(source, R.id.f8, "field 'mBtnCancel' and method 'onClickBtnCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.f8, "field 'mBtnCancel'", AppCompatImageView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickBtnCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ey, "field 'mBtnApply' and method 'onClickBtnApply'");
    target.mBtnApply = Utils.castView(view, R.id.ey, "field 'mBtnApply'", AppCompatImageView.class);
    viewApply = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickBtnApply(v);
      }
    });
    // These four views are assigned to fields only and get no listeners.
    target.mBtnSelectedFolder = Utils.castView(Utils.findRequiredView(source, R.id.z6, "field 'mBtnSelectedFolder'"), R.id.z6, "field 'mBtnSelectedFolder'", TextView.class);
    target.mSignMoreLessView = Utils.castView(Utils.findRequiredView(source, R.id.a42, "field 'mSignMoreLessView'"), R.id.a42, "field 'mSignMoreLessView'", AppCompatImageView.class);
    target.mGalleryGroupView = Utils.castView(Utils.findRequiredView(source, R.id.ol, "field 'mGalleryGroupView'"), R.id.ol, "field 'mGalleryGroupView'", GalleryMultiSelectGroupView.class);
    target.mCircleView = Utils.castView(Utils.findRequiredView(source, R.id.is, "field 'mCircleView'"), R.id.is, "field 'mCircleView'", AnimCircleView.class);
    // The folder button has no field on the fragment. This binding keeps the view in viewFolder
    // only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.fa, "method 'onClickBtnFolder'");
    viewFolder = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickBtnFolder(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGalleryFragment target = this.target;
    // Calling unbind twice throws, because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnApply = null;
    target.mBtnSelectedFolder = null;
    target.mSignMoreLessView = null;
    target.mGalleryGroupView = null;
    target.mCircleView = null;

    // Listeners are removed from the stored views so clicks after unbind no longer reach the
    // fragment.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
    viewFolder.setOnClickListener(null);
    viewFolder = null;
  }
}
