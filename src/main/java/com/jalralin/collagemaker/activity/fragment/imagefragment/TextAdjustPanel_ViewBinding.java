/*
 * Connects a TextAdjustPanel to its inflated view tree and later undoes the connection. The
 * constructor finds each of twenty views by id under source, checks its type and stores it into
 * the panel's fields. Eleven of them also get a DebouncedClickListener that forwards to the
 * panel's onClick. Those eleven are kept here as well, so their listeners can be removed. unbind
 * may run once after construction: it clears the panel's fields and the listeners, and a second
 * call throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class TextAdjustPanel_ViewBinding implements Unbinder {
  /**
   * The panel receiving the views. unbind sets it to null, which marks the bindings as cleared.
   */
  public TextAdjustPanel target;

  /**
   * This field and the ten View fields after it hold the clickable views, so unbind can detach
   * their listeners without looking them up again.
   */
  public View textCaseNormalView;

  public View textCaseUpperView;

  public View textCaseFirstUpperView;

  public View textCaseLowerView;

  public View alignLeftView;

  public View alignMiddleView;

  public View alignRightView;

  public View boldView;

  public View italicView;

  public View underscoreView;

  public View centerlineView;

  /**
   * findRequiredView throws IllegalStateException when an id is missing under source, and castView
   * throws when the view has the wrong class. A layout lacking any of these views therefore fails
   * here, not later with a null field.
   */
  public TextAdjustPanel_ViewBinding(final TextAdjustPanel target, View source) {
    this.target = target;

    // Reused for each clickable view, since the same view is needed both for the cast and for
    // attaching the listener.
    View view;
    target.mTextCaseLayout = Utils.castView(Utils.findRequiredView(source, R.id.a7i, "field 'mTextCaseLayout'"), R.id.a7i, "field 'mTextCaseLayout'", LinearLayout.class);
    target.mTextAlignLayout = Utils.castView(Utils.findRequiredView(source, R.id.a7d, "field 'mTextAlignLayout'"), R.id.a7d, "field 'mTextAlignLayout'", LinearLayout.class);
    target.mTextAdjustLayout = Utils.castView(Utils.findRequiredView(source, R.id.tv, "field 'mTextAdjustLayout'"), R.id.tv, "field 'mTextAdjustLayout'", LinearLayout.class);
    // The description string is only used in the error message when the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.a7k, "field 'mTextCaseNormal' and method 'onClick'");
    target.mTextCaseNormal = Utils.castView(view, R.id.a7k, "field 'mTextCaseNormal'", ImageView.class);
    textCaseNormalView = view;
    // All eleven listeners share one shape: the view passed to onDebouncedClick goes to
    // target.onClick, which tells the buttons apart by getId().
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a7l, "field 'mTextCaseUpper' and method 'onClick'");
    target.mTextCaseUpper = Utils.castView(view, R.id.a7l, "field 'mTextCaseUpper'", ImageView.class);
    textCaseUpperView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    // The first-upper and lower case buttons follow the same pattern as the two above, completing
    // the four case ids handled in onClick.
    view = Utils.findRequiredView(source, R.id.a7h, "field 'mTextCaseFirstUpper' and method 'onClick'");
    target.mTextCaseFirstUpper = Utils.castView(view, R.id.a7h, "field 'mTextCaseFirstUpper'", ImageView.class);
    textCaseFirstUpperView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a7j, "field 'mTextCaseLower' and method 'onClick'");
    target.mTextCaseLower = Utils.castView(view, R.id.a7j, "field 'mTextCaseLower'", ImageView.class);
    textCaseLowerView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    // The three alignment buttons come next, then the four style toggles. Their ids match the
    // panel's @OnClick list one for one.
    view = Utils.findRequiredView(source, R.id.eu, "field 'mBtnAlignLeft' and method 'onClick'");
    target.mBtnAlignLeft = Utils.castView(view, R.id.eu, "field 'mBtnAlignLeft'", ImageView.class);
    alignLeftView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ev, "field 'mBtnAlignMiddle' and method 'onClick'");
    target.mBtnAlignMiddle = Utils.castView(view, R.id.ev, "field 'mBtnAlignMiddle'", ImageView.class);
    alignMiddleView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ew, "field 'mBtnAlignRight' and method 'onClick'");
    target.mBtnAlignRight = Utils.castView(view, R.id.ew, "field 'mBtnAlignRight'", ImageView.class);
    alignRightView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f3, "field 'btn_blod' and method 'onClick'");
    target.btn_blod = Utils.castView(view, R.id.f3, "field 'btn_blod'", ImageView.class);
    boldView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.g8, "field 'btn_italic' and method 'onClick'");
    target.btn_italic = Utils.castView(view, R.id.g8, "field 'btn_italic'", ImageView.class);
    italicView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hs, "field 'btn_underscore' and method 'onClick'");
    target.btn_underscore = Utils.castView(view, R.id.hs, "field 'btn_underscore'", ImageView.class);
    underscoreView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_, "field 'btn_centerline' and method 'onClick'");
    target.btn_centerline = Utils.castView(view, R.id.f_, "field 'btn_centerline'", ImageView.class);
    centerlineView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    // The four bars are bound without click listeners; the panel attaches its own change listener
    // to them in onViewCreated.
    target.mShadowSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.a3l, "field 'mShadowSeekBar'"), R.id.a3l, "field 'mShadowSeekBar'", SeekBar.class);
    target.mDegreeSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.kf, "field 'mDegreeSeekBar'"), R.id.kf, "field 'mDegreeSeekBar'", SeekBar.class);
    target.mCharacterSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.ih, "field 'mCharacterSeekBar'"), R.id.ih, "field 'mCharacterSeekBar'", SeekBar.class);
    target.mLineSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.us, "field 'mLineSeekBar'"), R.id.us, "field 'mLineSeekBar'", SeekBar.class);
    // The last two views are plain containers with no listener, so unbind only has to null their
    // panel fields.
    target.mCharacterContainer = Utils.castView(Utils.findRequiredView(source, R.id.ig, "field 'mCharacterContainer'"), R.id.ig, "field 'mCharacterContainer'", LinearLayout.class);
    target.ll_menu = Utils.castView(Utils.findRequiredView(source, R.id.v6, "field 'll_menu'"), R.id.v6, "field 'll_menu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets a second call be detected: that call
    // finds null and throws IllegalStateException.
    TextAdjustPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, panel code that reads these fields sees null, which updateViews allows for with
    // ll_menu.
    target.mTextCaseLayout = null;
    target.mTextAlignLayout = null;
    target.mTextAdjustLayout = null;
    target.mTextCaseNormal = null;
    target.mTextCaseUpper = null;
    target.mTextCaseFirstUpper = null;
    target.mTextCaseLower = null;
    target.mBtnAlignLeft = null;
    target.mBtnAlignMiddle = null;
    target.mBtnAlignRight = null;
    target.btn_blod = null;
    target.btn_italic = null;
    target.btn_underscore = null;
    target.btn_centerline = null;
    target.mShadowSeekBar = null;
    target.mDegreeSeekBar = null;
    target.mCharacterSeekBar = null;
    target.mLineSeekBar = null;
    target.mCharacterContainer = null;
    target.ll_menu = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // anonymous listeners and, through them, the panel.
    textCaseNormalView.setOnClickListener(null);
    textCaseNormalView = null;
    textCaseUpperView.setOnClickListener(null);
    textCaseUpperView = null;
    textCaseFirstUpperView.setOnClickListener(null);
    textCaseFirstUpperView = null;
    textCaseLowerView.setOnClickListener(null);
    textCaseLowerView = null;
    alignLeftView.setOnClickListener(null);
    alignLeftView = null;
    alignMiddleView.setOnClickListener(null);
    alignMiddleView = null;
    alignRightView.setOnClickListener(null);
    alignRightView = null;
    boldView.setOnClickListener(null);
    boldView = null;
    italicView.setOnClickListener(null);
    italicView = null;
    underscoreView.setOnClickListener(null);
    underscoreView = null;
    centerlineView.setOnClickListener(null);
    centerlineView = null;
  }
}
