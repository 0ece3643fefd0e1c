/*
 * Fills SubscribeProFragment's view fields from its layout and sends clicks on five views to its
 * onClick through DebouncedClickListener. The constructor looks up each view by id; Utils fails,
 * naming the field in the given description, when a required view is missing or has the wrong
 * type. The clickable views are kept here so that unbind can detach their listeners. unbind clears
 * the fragment's bound fields and these references, and may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class SubscribeProFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; it becomes null in unbind, which is how a second unbind is detected.
     */
    public SubscribeProFragment mTarget;
    public View mBtnBackView;
    public View mBuyContainerView;
    public View mTvDetailsView;
    public View mTvPermanentView;
    /**
     * Click-only view with id kq, which has no matching fragment field; in onClick it hides the
     * details panel.
     */
    public View mProDetailsToggleView;

    public SubscribeProFragment_ViewBinding(final SubscribeProFragment target, View source) {
        this.mTarget = target;
        // Each clickable view is found once, cast into the fragment's field, and kept here for
        // unbind.
        View view = Utils.findRequiredView(source, R.id.f0, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.findRequiredViewAsType(view, R.id.f0, "field 'mBtnBack'", AppCompatImageView.class);
        this.mBtnBackView = view;
        // The debounced listener forwards to onClick, whose switch picks the action from the view
        // id.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.i1, "field 'buy_container' and method 'onClick'");
        target.buy_container = Utils.findRequiredViewAsType(view, R.id.i1, "field 'buy_container'", LinearLayout.class);
        this.mBuyContainerView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handling are only looked up, type-checked and stored in the
        // fragment.
        target.mTvTip = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.abz, "field 'mTvTip'"), R.id.abz, "field 'mTvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.aa2, "field 'mTvDetails' and method 'onClick'");
        target.mTvDetails = Utils.findRequiredViewAsType(view, R.id.aa2, "field 'mTvDetails'", TextView.class);
        this.mTvDetailsView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ab7, "field 'mTvPermanent' and method 'onClick'");
        target.mTvPermanent = Utils.findRequiredViewAsType(view, R.id.ab7, "field 'mTvPermanent'", TextView.class);
        this.mTvPermanentView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvPrice = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.ab_, "field 'mTvPrice'"), R.id.ab_, "field 'mTvPrice'", TextView.class);
        target.tvTry = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.ac4, "field 'tvTry'"), R.id.ac4, "field 'tvTry'", TextView.class);
        // mProDetails is stored as a plain View, so no type check is made.
        target.mProDetails = Utils.findRequiredView(source, R.id.u_, "field 'mProDetails'");
        target.mImageBanner = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.qc, "field 'mImageBanner'"), R.id.qc, "field 'mImageBanner'", ImageView.class);
        // Only a click handler is attached for this id.
        view = Utils.findRequiredView(source, R.id.kq, "method 'onClick'");
        mProDetailsToggleView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SubscribeProFragment target = this.mTarget;
        if (target == null) {
            // A second call fails instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.mTarget = null;
            target.mBtnBack = null;
            target.buy_container = null;
            target.mTvTip = null;
            target.mTvDetails = null;
            target.mTvPermanent = null;
            target.mTvPrice = null;
            target.tvTry = null;
            target.mProDetails = null;
            target.mImageBanner = null;
            // Removing the listeners stops the views from keeping the fragment reachable through
            // the anonymous listeners.
            this.mBtnBackView.setOnClickListener(null);
            this.mBtnBackView = null;
            this.mBuyContainerView.setOnClickListener(null);
            this.mBuyContainerView = null;
            this.mTvDetailsView.setOnClickListener(null);
            this.mTvDetailsView = null;
            this.mTvPermanentView.setOnClickListener(null);
            this.mTvPermanentView = null;
            this.mProDetailsToggleView.setOnClickListener(null);
            this.mProDetailsToggleView = null;
        }
    }
}
