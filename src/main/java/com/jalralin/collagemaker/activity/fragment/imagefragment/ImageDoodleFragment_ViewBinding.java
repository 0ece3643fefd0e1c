/*
 * Connects views under a layout root to fields of an ImageDoodleFragment and sends clicks on ten
 * of those views to its onViewClick method, then undoes all of this on unbind. The constructor
 * finds each view by id, casts it to the type of its field, and assigns it to the fragment. Each
 * clickable view is also kept in a field here and given a listener that passes the clicked view
 * on. The target field is the shared state: it is set for as long as the bindings are live, and
 * unbind clears it, so unbind can run only once per instance.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageDoodleFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which then uses it to reject a second call.
   */
  public ImageDoodleFragment target;

  /**
   * Each View field here holds a view that has a click listener, so unbind can remove that
   * listener later; these fields are not the fragment's own fields.
   */
  public View applyView;

  public View paintWidthView;

  public View iconView;

  public View colorButtonView;

  public View widthIcon1View;

  public View widthIcon2View;

  public View widthIcon3View;

  public View widthIcon4View;

  public View widthIcon5View;

  // Bound only for its click handler, not to a field
  public View clickOnlyView;

  /**
   * Every lookup is required, so a missing id or a view of the wrong type throws with a message
   * naming the field. When that happens, the fields assigned before the failure stay set on the
   * target.
   */
  public ImageDoodleFragment_ViewBinding(final ImageDoodleFragment target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error message if the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.ey, "field 'mBtnApply' and method 'onViewClick'");
    target.mBtnApply = Utils.castView(view, R.id.ey, "field 'mBtnApply'", AppCompatImageView.class);
    applyView = view;
    // All ten listeners call the same onViewClick with the clicked view, so that method must tell
    // the buttons apart by the view it receives. Each anonymous listener captures target, so the
    // view keeps the fragment reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yr, "field 'mPaintWidth' and method 'onViewClick'");
    target.mPaintWidth = Utils.castView(view, R.id.yr, "field 'mPaintWidth'", AppCompatImageView.class);
    paintWidthView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.l4, "field 'mIcon' and method 'onViewClick'");
    target.mIcon = Utils.castView(view, R.id.l4, "field 'mIcon'", AppCompatImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yq, "field 'mBtnColor' and method 'onViewClick'");
    target.mBtnColor = Utils.castView(view, R.id.yq, "field 'mBtnColor'", ImageView.class);
    colorButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    // Views without a click handler are assigned straight to the target and are not kept here, so
    // unbind only has to null the fragment's field for them.
    target.mPreviewImage = Utils.castView(Utils.findRequiredView(source, R.id.zh, "field 'mPreviewImage'"), R.id.zh, "field 'mPreviewImage'", ImageView.class);
    target.mColorSelected = Utils.castView(Utils.findRequiredView(source, R.id.jc, "field 'mColorSelected'"), R.id.jc, "field 'mColorSelected'", LinearLayout.class);
    target.mColorBarView = Utils.castView(Utils.findRequiredView(source, R.id.j_, "field 'mColorBarView'"), R.id.j_, "field 'mColorBarView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ad1, "field 'mWidthIcon1' and method 'onViewClick'");
    target.mWidthIcon1 = Utils.castView(view, R.id.ad1, "field 'mWidthIcon1'", AppCompatImageView.class);
    widthIcon1View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad2, "field 'mWidthIcon2' and method 'onViewClick'");
    target.mWidthIcon2 = Utils.castView(view, R.id.ad2, "field 'mWidthIcon2'", AppCompatImageView.class);
    widthIcon2View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad3, "field 'mWidthIcon3' and method 'onViewClick'");
    target.mWidthIcon3 = Utils.castView(view, R.id.ad3, "field 'mWidthIcon3'", AppCompatImageView.class);
    widthIcon3View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad4, "field 'mWidthIcon4' and method 'onViewClick'");
    target.mWidthIcon4 = Utils.castView(view, R.id.ad4, "field 'mWidthIcon4'", AppCompatImageView.class);
    widthIcon4View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad5, "field 'mWidthIcon5' and method 'onViewClick'");
    target.mWidthIcon5 = Utils.castView(view, R.id.ad5, "field 'mWidthIcon5'", AppCompatImageView.class);
    widthIcon5View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.mTvBrush = Utils.castView(Utils.findRequiredView(source, R.id.a_i, "field 'mTvBrush'"), R.id.a_i, "field 'mTvBrush'", TextView.class);
    target.mColorSelectorRv = Utils.castView(Utils.findRequiredView(source, R.id.jd, "field 'mColorSelectorRv'"), R.id.jd, "field 'mColorSelectorRv'", RecyclerView.class);
    // This view only gets the click handler: no target field is assigned, and it is kept only in
    // clickOnlyView.
    view = Utils.findRequiredView(source, R.id.f8, "method 'onViewClick'");
    clickOnlyView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is kept because this.target is cleared before the target's fields are nulled.
    ImageDoodleFragment target = this.target;
    // A second unbind, or any unbind after this one, fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views that belong to the layout.
    target.mBtnApply = null;
    target.mPaintWidth = null;
    target.mIcon = null;
    target.mBtnColor = null;
    target.mPreviewImage = null;
    target.mColorSelected = null;
    target.mColorBarView = null;
    target.mWidthIcon1 = null;
    target.mWidthIcon2 = null;
    target.mWidthIcon3 = null;
    target.mWidthIcon4 = null;
    target.mWidthIcon5 = null;
    target.mTvBrush = null;
    target.mColorSelectorRv = null;

    // Removing each listener before dropping the reference breaks the path from each view back to
    // the fragment through the captured target. All ten views must still be set here; the
    // constructor either assigned them or threw, so this instance never exists with some of them
    // unset.
    applyView.setOnClickListener(null);
    applyView = null;
    paintWidthView.setOnClickListener(null);
    paintWidthView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    colorButtonView.setOnClickListener(null);
    colorButtonView = null;
    widthIcon1View.setOnClickListener(null);
    widthIcon1View = null;
    widthIcon2View.setOnClickListener(null);
    widthIcon2View = null;
    widthIcon3View.setOnClickListener(null);
    widthIcon3View = null;
    widthIcon4View.setOnClickListener(null);
    widthIcon4View = null;
    widthIcon5View.setOnClickListener(null);
    widthIcon5View = null;
    clickOnlyView.setOnClickListener(null);
    clickOnlyView = null;
  }
}
