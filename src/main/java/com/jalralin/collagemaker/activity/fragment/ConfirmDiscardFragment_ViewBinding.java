/*
 * Binds the dialog's cancel and confirm buttons to the fragment's fields. Clicks on them, and on a
 * third view found by id, all go to the fragment's single onClick, which has to tell them apart by
 * the clicked view. The binder keeps its own references to the three views so unbind can detach
 * their listeners after clearing the fragment fields.
 */
package com.jalralin.collagemaker.activity.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photogridmaker.photocollage.photogrid.R;

public class ConfirmDiscardFragment_ViewBinding implements Unbinder {
    public ConfirmDiscardFragment target;

    /**
     * Held only so unbind can remove the listeners; the third view has no fragment field at all.
     */
    public View cancelView;
    public View maskView;
    public View confirmView;

    public ConfirmDiscardFragment_ViewBinding(final ConfirmDiscardFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.f8, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = Utils.castView(view, R.id.f8, "field 'mBtnCancel'", TextView.class);
        cancelView = view;
        // The debouncing listener ignores a rapid repeat tap, so a quick double tap calls onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fe, "field 'mBtnConfirm' and method 'onClick'");
        target.mBtnConfirm = Utils.castView(view, R.id.fe, "field 'mBtnConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.jk, "method 'onClick'");
        maskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmDiscardFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the cleanup, so a second unbind throws instead of reaching the
        // already-null views below.
        this.target = null;

        target.mBtnCancel = null;
        target.mBtnConfirm = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        maskView.setOnClickListener(null);
        maskView = null;
    }
}
