/*
 * Binds FreeRatioFragment's list, title and title bar views, and routes clicks on the apply and
 * cancel buttons to onClickBtnApply and onClickBtnCancel through DebouncedClickListener. The two
 * button views are kept in fields so that unbind can detach their listeners. unbind clears every
 * reference and throws if it is called a second time.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class FreeRatioFragment_ViewBinding implements Unbinder {
    public FreeRatioFragment_ViewBinding(final FreeRatioFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredView throws if the id is missing from the layout, and castView
        // checks the view type; the quoted text names the field in those errors.
        target.mRatioRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.a0h, "field 'mRatioRecyclerView'"), R.id.a0h, "field 'mRatioRecyclerView'", RecyclerView.class);
        target.mRatioTitle = Utils.castView(Utils.findRequiredView(source, R.id.a0i, "field 'mRatioTitle'"), R.id.a0i, "field 'mRatioTitle'", TextView.class);
        target.mTitleBar = Utils.castView(Utils.findRequiredView(source, R.id.cj, "field 'mTitleBar'"), R.id.cj, "field 'mTitleBar'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.ey, "method 'onClickBtnApply'");
        // Kept so unbind can remove the click listener later.
        applyButton = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p0) {
                target.onClickBtnApply(p0);
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.f8, "method 'onClickBtnCancel'");
        cancelButton = view2;
        view2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View paramAnonymousView) {
                target.onClickBtnCancel(paramAnonymousView);
            }
        });
    }

    @Override
    public void unbind() {
        FreeRatioFragment target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRatioRecyclerView = null;
            target.mRatioTitle = null;
            target.mTitleBar = null;
            // Detaching the listeners drops the anonymous classes that hold the fragment.
            applyButton.setOnClickListener(null);
            applyButton = null;
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }
    }

    public FreeRatioFragment target;

    public View applyButton;

    public View cancelButton;
}
