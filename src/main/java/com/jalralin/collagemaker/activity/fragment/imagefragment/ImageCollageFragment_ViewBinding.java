/*
 * Binds ImageCollageFragment's views. The constructor looks up each required view in the given
 * root and casts the three tab buttons to TextView. It stores them and the three selection
 * indicators in the fragment's fields and sends clicks on the buttons to onClickView through
 * DebouncedClickListener. unbind reverses this by clearing the fragment's fields and the click
 * listeners, and it can succeed only once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageCollageFragment_ViewBinding implements Unbinder {
    public ImageCollageFragment target;
    /**
     * These references to the clickable views are kept only so that unbind can detach their
     * listeners after the fragment's own fields are cleared.
     */
    public View layoutButtonView;
    public View borderButtonView;
    public View backgroundButtonView;

    public ImageCollageFragment_ViewBinding(final ImageCollageFragment target, View view) {
        this.target = target;
        // findRequiredView fails with the given description when the id is missing from the root,
        // so a layout lacking any of these ids cannot be bound.
        View view1 = Utils.findRequiredView(view, R.id.p2, "field 'mBtnLayout' and method 'onClickView'");
        target.mBtnLayout = (TextView) Utils.castView(view1, R.id.p2, "field 'mBtnLayout'", TextView.class);
        layoutButtonView = view1;
        // Clicks arrive through onDebouncedClick and pass the clicked view on; onClickView then
        // compares it with the fields assigned just above, so the field must be set before any
        // click can arrive.
        view1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClickView(view);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.p0, "field 'mBtnBorder' and method 'onClickView'");
        target.mBtnBorder = (TextView) Utils.castView(view2, R.id.p0, "field 'mBtnBorder'", TextView.class);
        borderButtonView = view2;
        view2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClickView(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.oz, "field 'mBtnBackground' and method 'onClickView'");
        target.mBtnBackground = (TextView) Utils.castView(view3, R.id.oz, "field 'mBtnBackground'", TextView.class);
        backgroundButtonView = view3;
        view3.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClickView(view);
            }
        });
        // The indicators need no cast or listener; onClickView only toggles whether they are
        // visible.
        target.mSelectedLayout = Utils.findRequiredView(view, R.id.a37, "field 'mSelectedLayout'");
        target.mSelectedBorder = Utils.findRequiredView(view, R.id.a35, "field 'mSelectedBorder'");
        target.mSelectedBackground = Utils.findRequiredView(view, R.id.a33, "field 'mSelectedBackground'");
    }

    @Override
    public void unbind() {
        // target is checked and cleared first, so a second unbind finds it null and throws
        // IllegalStateException instead of touching fields that are already cleared.
        ImageCollageFragment imageCollageFragment = target;
        if (imageCollageFragment != null) {
            target = null;
            imageCollageFragment.mBtnLayout = null;
            imageCollageFragment.mBtnBorder = null;
            imageCollageFragment.mBtnBackground = null;
            imageCollageFragment.mSelectedLayout = null;
            imageCollageFragment.mSelectedBorder = null;
            imageCollageFragment.mSelectedBackground = null;
            this.layoutButtonView.setOnClickListener(null);
            this.layoutButtonView = null;
            this.borderButtonView.setOnClickListener(null);
            this.borderButtonView = null;
            this.backgroundButtonView.setOnClickListener(null);
            this.backgroundButtonView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
