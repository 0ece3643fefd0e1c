/*
 * Connects a fragment's layout to its fields and its click handler, and later disconnects them.
 * The constructor looks up 26 RoundedImageView buttons, 26 TextViews and one HorizontalScrollView
 * in the given root view and writes each into a field of the fragment. Every button also gets a
 * DebouncedClickListener, and each of those listeners sends the clicked View to the fragment's
 * single onClickView method. The binding keeps its own reference to each button so that unbind can
 * remove the listeners after it has cleared the fragment's fields. It must be constructed once
 * with a fully inflated layout and unbound at most once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder contract, so the owner keeps the returned instance and calls
 * unbind when the fragment's views go away. The same index set (M0, M1, M3 … M36) appears in the
 * fields, the constructor and unbind. Adding or removing a button means editing all three places
 * in step.
 */
public class Mirror3DFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here as its "already cleared" flag,
   * so nothing else should reset it.
   */
  public Mirror3DFragment target;

  /**
   * Raw View kept for unbind. The fragment's mBtn3D_M0 is nulled before listeners are detached, so
   * this separate reference is the only way to reach the button at that point. The same applies to
   * every view3D_ field below.
   */
  public View view3D_M0;

  public View view3D_M1;

  public View view3D_M3;

  public View view3D_M5;

  public View view3D_M7;

  public View view3D_M9;

  public View view3D_M11;

  public View view3D_M13;

  public View view3D_M15;

  public View view3D_M17;

  public View view3D_M19;

  public View view3D_M21;

  public View view3D_M22;

  public View view3D_M24;

  public View view3D_M25;

  public View view3D_M26;

  public View view3D_M27;

  public View view3D_M28;

  public View view3D_M29;

  public View view3D_M30;

  public View view3D_M31;

  public View view3D_M32;

  public View view3D_M33;

  public View view3D_M34;

  public View view3D_M35;

  /**
   * Last of the 26 button references. Each one is assigned exactly once in the constructor and
   * cleared exactly once in unbind.
   */
  public View view3D_M36;

  /**
   * Precondition: source must already contain every id looked up below, with the expected widget
   * types. Lookups run in order, so if one fails, the buttons bound before it already have their
   * fields set and listeners attached when the exception leaves the constructor.
   */
  public Mirror3DFragment_ViewBinding(final Mirror3DFragment target, View source) {
    this.target = target;

    // Reused for each button: it holds the found view long enough to cast it, store it and attach
    // a listener.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source. The
    // description string only feeds that error message, naming both the field and the handler that
    // depend on this view.
    view = Utils.findRequiredView(source, R.id.ri, "field 'mBtn3D_M0' and method 'onClickView'");
    // castView checks that the found view really is a RoundedImageView and fails with a
    // descriptive error otherwise, so a layout change that swaps the widget type surfaces here
    // rather than as a later ClassCastException.
    target.mBtn3D_M0 = Utils.castView(view, R.id.ri, "field 'mBtn3D_M0'", RoundedImageView.class);
    // Stored before the listener is attached, so unbind can reach the button even after the
    // fragment's own field has been cleared.
    view3D_M0=view;
    // The anonymous listener captures the constructor parameter target, not this.target. It keeps
    // calling the fragment even after unbind sets this.target to null, which is why unbind must
    // also remove each listener.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // Every button routes to the same handler. The View argument is the only thing that tells
        // the fragment which of the 26 buttons was pressed; for example, a tap on the R.id.rx
        // button arrives here with that view as v.
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rj, "field 'mBtn3D_M1' and method 'onClickView'");
    target.mBtn3D_M1 = Utils.castView(view, R.id.rj, "field 'mBtn3D_M1'", RoundedImageView.class);
    view3D_M1=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    // The index jumps from M1 to M3 here (and by two again until M21). The names are used as they
    // stand; only the id-to-field pairing on these lines decides which button fills which field.
    view = Utils.findRequiredView(source, R.id.rx, "field 'mBtn3D_M3' and method 'onClickView'");
    target.mBtn3D_M3 = Utils.castView(view, R.id.rx, "field 'mBtn3D_M3'", RoundedImageView.class);
    view3D_M3=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s5, "field 'mBtn3D_M5' and method 'onClickView'");
    target.mBtn3D_M5 = Utils.castView(view, R.id.s5, "field 'mBtn3D_M5'", RoundedImageView.class);
    view3D_M5=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s6, "field 'mBtn3D_M7' and method 'onClickView'");
    target.mBtn3D_M7 = Utils.castView(view, R.id.s6, "field 'mBtn3D_M7'", RoundedImageView.class);
    view3D_M7=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s7, "field 'mBtn3D_M9' and method 'onClickView'");
    target.mBtn3D_M9 = Utils.castView(view, R.id.s7, "field 'mBtn3D_M9'", RoundedImageView.class);
    view3D_M9=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rk, "field 'mBtn3D_M11' and method 'onClickView'");
    target.mBtn3D_M11 = Utils.castView(view, R.id.rk, "field 'mBtn3D_M11'", RoundedImageView.class);
    view3D_M11=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl, "field 'mBtn3D_M13' and method 'onClickView'");
    target.mBtn3D_M13 = Utils.castView(view, R.id.rl, "field 'mBtn3D_M13'", RoundedImageView.class);
    view3D_M13=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rm, "field 'mBtn3D_M15' and method 'onClickView'");
    target.mBtn3D_M15 = Utils.castView(view, R.id.rm, "field 'mBtn3D_M15'", RoundedImageView.class);
    view3D_M15=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rn, "field 'mBtn3D_M17' and method 'onClickView'");
    target.mBtn3D_M17 = Utils.castView(view, R.id.rn, "field 'mBtn3D_M17'", RoundedImageView.class);
    view3D_M17=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ro, "field 'mBtn3D_M19' and method 'onClickView'");
    target.mBtn3D_M19 = Utils.castView(view, R.id.ro, "field 'mBtn3D_M19'", RoundedImageView.class);
    view3D_M19=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rp, "field 'mBtn3D_M21' and method 'onClickView'");
    target.mBtn3D_M21 = Utils.castView(view, R.id.rp, "field 'mBtn3D_M21'", RoundedImageView.class);
    view3D_M21=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    // From M21 on, most indices are consecutive, but each block still follows the same four steps:
    // find, cast, remember, attach listener.
    view = Utils.findRequiredView(source, R.id.rq, "field 'mBtn3D_M22' and method 'onClickView'");
    target.mBtn3D_M22 = Utils.castView(view, R.id.rq, "field 'mBtn3D_M22'", RoundedImageView.class);
    view3D_M22=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rr, "field 'mBtn3D_M24' and method 'onClickView'");
    target.mBtn3D_M24 = Utils.castView(view, R.id.rr, "field 'mBtn3D_M24'", RoundedImageView.class);
    view3D_M24=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rs, "field 'mBtn3D_M25' and method 'onClickView'");
    target.mBtn3D_M25 = Utils.castView(view, R.id.rs, "field 'mBtn3D_M25'", RoundedImageView.class);
    view3D_M25=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt, "field 'mBtn3D_M26' and method 'onClickView'");
    target.mBtn3D_M26 = Utils.castView(view, R.id.rt, "field 'mBtn3D_M26'", RoundedImageView.class);
    view3D_M26=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ru, "field 'mBtn3D_M27' and method 'onClickView'");
    target.mBtn3D_M27 = Utils.castView(view, R.id.ru, "field 'mBtn3D_M27'", RoundedImageView.class);
    view3D_M27=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv, "field 'mBtn3D_M28' and method 'onClickView'");
    target.mBtn3D_M28 = Utils.castView(view, R.id.rv, "field 'mBtn3D_M28'", RoundedImageView.class);
    view3D_M28=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rw, "field 'mBtn3D_M29' and method 'onClickView'");
    target.mBtn3D_M29 = Utils.castView(view, R.id.rw, "field 'mBtn3D_M29'", RoundedImageView.class);
    view3D_M29=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ry, "field 'mBtn3D_M30' and method 'onClickView'");
    target.mBtn3D_M30 = Utils.castView(view, R.id.ry, "field 'mBtn3D_M30'", RoundedImageView.class);
    view3D_M30=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rz, "field 'mBtn3D_M31' and method 'onClickView'");
    target.mBtn3D_M31 = Utils.castView(view, R.id.rz, "field 'mBtn3D_M31'", RoundedImageView.class);
    view3D_M31=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s0, "field 'mBtn3D_M32' and method 'onClickView'");
    target.mBtn3D_M32 = Utils.castView(view, R.id.s0, "field 'mBtn3D_M32'", RoundedImageView.class);
    view3D_M32=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s1, "field 'mBtn3D_M33' and method 'onClickView'");
    target.mBtn3D_M33 = Utils.castView(view, R.id.s1, "field 'mBtn3D_M33'", RoundedImageView.class);
    view3D_M33=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s2, "field 'mBtn3D_M34' and method 'onClickView'");
    target.mBtn3D_M34 = Utils.castView(view, R.id.s2, "field 'mBtn3D_M34'", RoundedImageView.class);
    view3D_M34=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s3, "field 'mBtn3D_M35' and method 'onClickView'");
    target.mBtn3D_M35 = Utils.castView(view, R.id.s3, "field 'mBtn3D_M35'", RoundedImageView.class);
    view3D_M35=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    // Final button block. Once it completes, all 26 buttons have a listener and a matching view3D_
    // reference.
    view = Utils.findRequiredView(source, R.id.s4, "field 'mBtn3D_M36' and method 'onClickView'");
    target.mBtn3D_M36 = Utils.castView(view, R.id.s4, "field 'mBtn3D_M36'", RoundedImageView.class);
    view3D_M36=view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickView(v);
      }
    });
    // Labels are bound with no listener, so the binding keeps no separate reference to them.
    // unbind only has to null the fragment's fields for these.
    target.mTv3D_M0 = Utils.castView(Utils.findRequiredView(source, R.id.a9l, "field 'mTv3D_M0'"), R.id.a9l, "field 'mTv3D_M0'", TextView.class);
    target.mTv3D_M1 = Utils.castView(Utils.findRequiredView(source, R.id.a9m, "field 'mTv3D_M1'"), R.id.a9m, "field 'mTv3D_M1'", TextView.class);
    target.mTv3D_M3 = Utils.castView(Utils.findRequiredView(source, R.id.a_0, "field 'mTv3D_M3'"), R.id.a_0, "field 'mTv3D_M3'", TextView.class);
    target.mTv3D_M5 = Utils.castView(Utils.findRequiredView(source, R.id.a_8, "field 'mTv3D_M5'"), R.id.a_8, "field 'mTv3D_M5'", TextView.class);
    target.mTv3D_M7 = Utils.castView(Utils.findRequiredView(source, R.id.a_9, "field 'mTv3D_M7'"), R.id.a_9, "field 'mTv3D_M7'", TextView.class);
    target.mTv3D_M9 = Utils.castView(Utils.findRequiredView(source, R.id.a__, "field 'mTv3D_M9'"), R.id.a__, "field 'mTv3D_M9'", TextView.class);
    target.mTv3D_M11 = Utils.castView(Utils.findRequiredView(source, R.id.a9n, "field 'mTv3D_M11'"), R.id.a9n, "field 'mTv3D_M11'", TextView.class);
    target.mTv3D_M13 = Utils.castView(Utils.findRequiredView(source, R.id.a9o, "field 'mTv3D_M13'"), R.id.a9o, "field 'mTv3D_M13'", TextView.class);
    target.mTv3D_M15 = Utils.castView(Utils.findRequiredView(source, R.id.a9p, "field 'mTv3D_M15'"), R.id.a9p, "field 'mTv3D_M15'", TextView.class);
    target.mTv3D_M17 = Utils.castView(Utils.findRequiredView(source, R.id.a9q, "field 'mTv3D_M17'"), R.id.a9q, "field 'mTv3D_M17'", TextView.class);
    target.mTv3D_M19 = Utils.castView(Utils.findRequiredView(source, R.id.a9r, "field 'mTv3D_M19'"), R.id.a9r, "field 'mTv3D_M19'", TextView.class);
    target.mTv3D_M21 = Utils.castView(Utils.findRequiredView(source, R.id.a9s, "field 'mTv3D_M21'"), R.id.a9s, "field 'mTv3D_M21'", TextView.class);
    target.mTv3D_M22 = Utils.castView(Utils.findRequiredView(source, R.id.a9t, "field 'mTv3D_M22'"), R.id.a9t, "field 'mTv3D_M22'", TextView.class);
    target.mTv3D_M24 = Utils.castView(Utils.findRequiredView(source, R.id.a9u, "field 'mTv3D_M24'"), R.id.a9u, "field 'mTv3D_M24'", TextView.class);
    target.mTv3D_M25 = Utils.castView(Utils.findRequiredView(source, R.id.a9v, "field 'mTv3D_M25'"), R.id.a9v, "field 'mTv3D_M25'", TextView.class);
    target.mTv3D_M26 = Utils.castView(Utils.findRequiredView(source, R.id.a9w, "field 'mTv3D_M26'"), R.id.a9w, "field 'mTv3D_M26'", TextView.class);
    target.mTv3D_M27 = Utils.castView(Utils.findRequiredView(source, R.id.a9x, "field 'mTv3D_M27'"), R.id.a9x, "field 'mTv3D_M27'", TextView.class);
    target.mTv3D_M28 = Utils.castView(Utils.findRequiredView(source, R.id.a9y, "field 'mTv3D_M28'"), R.id.a9y, "field 'mTv3D_M28'", TextView.class);
    target.mTv3D_M29 = Utils.castView(Utils.findRequiredView(source, R.id.a9z, "field 'mTv3D_M29'"), R.id.a9z, "field 'mTv3D_M29'", TextView.class);
    target.mTv3D_M30 = Utils.castView(Utils.findRequiredView(source, R.id.a_1, "field 'mTv3D_M30'"), R.id.a_1, "field 'mTv3D_M30'", TextView.class);
    target.mTv3D_M31 = Utils.castView(Utils.findRequiredView(source, R.id.a_2, "field 'mTv3D_M31'"), R.id.a_2, "field 'mTv3D_M31'", TextView.class);
    target.mTv3D_M32 = Utils.castView(Utils.findRequiredView(source, R.id.a_3, "field 'mTv3D_M32'"), R.id.a_3, "field 'mTv3D_M32'", TextView.class);
    target.mTv3D_M33 = Utils.castView(Utils.findRequiredView(source, R.id.a_4, "field 'mTv3D_M33'"), R.id.a_4, "field 'mTv3D_M33'", TextView.class);
    target.mTv3D_M34 = Utils.castView(Utils.findRequiredView(source, R.id.a_5, "field 'mTv3D_M34'"), R.id.a_5, "field 'mTv3D_M34'", TextView.class);
    target.mTv3D_M35 = Utils.castView(Utils.findRequiredView(source, R.id.a_6, "field 'mTv3D_M35'"), R.id.a_6, "field 'mTv3D_M35'", TextView.class);
    target.mTv3D_M36 = Utils.castView(Utils.findRequiredView(source, R.id.a_7, "field 'mTv3D_M36'"), R.id.a_7, "field 'mTv3D_M36'", TextView.class);
    // The scroll container is the only non-button, non-label binding. A type mismatch here fails
    // in castView like the others.
    target.mScrollList = Utils.castView(Utils.findRequiredView(source, R.id.pn, "field 'mScrollList'"), R.id.pn, "field 'mScrollList'", HorizontalScrollView.class);
  }

  /**
   * Unbinding more than once is an error rather than a no-op.
   */
  @Override
  public void unbind() {
    Mirror3DFragment target = this.target;
    // Guards the second call. Without it, the view3D_ fields, already null after a first unbind,
    // would throw NullPointerException below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a failure later in this method still leaves the binding
    // marked as cleared.
    this.target = null;

    // Dropping these references lets the fragment outlive its view hierarchy without holding on to
    // the old views.
    target.mBtn3D_M0 = null;
    target.mBtn3D_M1 = null;
    target.mBtn3D_M3 = null;
    target.mBtn3D_M5 = null;
    target.mBtn3D_M7 = null;
    target.mBtn3D_M9 = null;
    target.mBtn3D_M11 = null;
    target.mBtn3D_M13 = null;
    target.mBtn3D_M15 = null;
    target.mBtn3D_M17 = null;
    target.mBtn3D_M19 = null;
    target.mBtn3D_M21 = null;
    target.mBtn3D_M22 = null;
    target.mBtn3D_M24 = null;
    target.mBtn3D_M25 = null;
    target.mBtn3D_M26 = null;
    target.mBtn3D_M27 = null;
    target.mBtn3D_M28 = null;
    target.mBtn3D_M29 = null;
    target.mBtn3D_M30 = null;
    target.mBtn3D_M31 = null;
    target.mBtn3D_M32 = null;
    target.mBtn3D_M33 = null;
    target.mBtn3D_M34 = null;
    target.mBtn3D_M35 = null;
    target.mBtn3D_M36 = null;
    target.mTv3D_M0 = null;
    target.mTv3D_M1 = null;
    target.mTv3D_M3 = null;
    target.mTv3D_M5 = null;
    target.mTv3D_M7 = null;
    target.mTv3D_M9 = null;
    target.mTv3D_M11 = null;
    target.mTv3D_M13 = null;
    target.mTv3D_M15 = null;
    target.mTv3D_M17 = null;
    target.mTv3D_M19 = null;
    target.mTv3D_M21 = null;
    target.mTv3D_M22 = null;
    target.mTv3D_M24 = null;
    target.mTv3D_M25 = null;
    target.mTv3D_M26 = null;
    target.mTv3D_M27 = null;
    target.mTv3D_M28 = null;
    target.mTv3D_M29 = null;
    target.mTv3D_M30 = null;
    target.mTv3D_M31 = null;
    target.mTv3D_M32 = null;
    target.mTv3D_M33 = null;
    target.mTv3D_M34 = null;
    target.mTv3D_M35 = null;
    target.mTv3D_M36 = null;
    // After this line the fragment holds no view references from this binding; only the listener
    // links remain.
    target.mScrollList = null;

    // Detaching each listener breaks the reference from the button back to the fragment through
    // the captured target. Nulling the field then releases the binding's own hold on the button.
    view3D_M0.setOnClickListener(null);
    view3D_M0 = null;
    view3D_M1.setOnClickListener(null);
    view3D_M1 = null;
    view3D_M3.setOnClickListener(null);
    view3D_M3 = null;
    view3D_M5.setOnClickListener(null);
    view3D_M5 = null;
    view3D_M7.setOnClickListener(null);
    view3D_M7 = null;
    view3D_M9.setOnClickListener(null);
    view3D_M9 = null;
    view3D_M11.setOnClickListener(null);
    view3D_M11 = null;
    view3D_M13.setOnClickListener(null);
    view3D_M13 = null;
    view3D_M15.setOnClickListener(null);
    view3D_M15 = null;
    view3D_M17.setOnClickListener(null);
    view3D_M17 = null;
    view3D_M19.setOnClickListener(null);
    view3D_M19 = null;
    view3D_M21.setOnClickListener(null);
    view3D_M21 = null;
    view3D_M22.setOnClickListener(null);
    view3D_M22 = null;
    view3D_M24.setOnClickListener(null);
    view3D_M24 = null;
    view3D_M25.setOnClickListener(null);
    view3D_M25 = null;
    view3D_M26.setOnClickListener(null);
    view3D_M26 = null;
    view3D_M27.setOnClickListener(null);
    view3D_M27 = null;
    view3D_M28.setOnClickListener(null);
    view3D_M28 = null;
    view3D_M29.setOnClickListener(null);
    view3D_M29 = null;
    view3D_M30.setOnClickListener(null);
    view3D_M30 = null;
    view3D_M31.setOnClickListener(null);
    view3D_M31 = null;
    view3D_M32.setOnClickListener(null);
    view3D_M32 = null;
    view3D_M33.setOnClickListener(null);
    view3D_M33 = null;
    view3D_M34.setOnClickListener(null);
    view3D_M34 = null;
    view3D_M35.setOnClickListener(null);
    view3D_M35 = null;
    view3D_M36.setOnClickListener(null);
    // Last of the 26 detach-and-clear pairs, matching the 26 listeners attached in the
    // constructor.
    view3D_M36 = null;
  }
}
