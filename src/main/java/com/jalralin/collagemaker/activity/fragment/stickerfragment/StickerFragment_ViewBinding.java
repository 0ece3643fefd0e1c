/*
 * Binds StickerFragment's six bound views from its inflated root view and routes clicks on the
 * apply button through a DebouncedClickListener to onClickBtnApply. unbind clears every field,
 * detaches that click listener, and throws if called a second time.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class StickerFragment_ViewBinding implements Unbinder {
    public StickerFragment target;
    /**
     * Kept so that unbind can remove the click listener after the target's field is cleared.
     */
    public View applyButtonView;

    public StickerFragment_ViewBinding(final StickerFragment target, View source) {
        this.target = target;

        target.mPageIndicator = Utils.castView(Utils.findRequiredView(source, R.id.yp, "field 'mPageIndicator'"), R.id.yp, "field 'mPageIndicator'", HorizontalTabPageIndicator.class);
        // The description names both the field and the click method, and it is the text used when
        // the view is missing.
        View view = Utils.findRequiredView(source, R.id.ey, "field 'mBtnApply' and method 'onClickBtnApply'");
        target.mBtnApply = Utils.castView(view, R.id.ey, "field 'mBtnApply'", AppCompatImageButton.class);
        
        applyButtonView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClickBtnApply(view);
            }
        });
        
        target.btnStore = Utils.findRequiredView(source, R.id.hf, "field 'btnStore'");
        target.shadowLineStore = Utils.findRequiredView(source, R.id.a3k, "field 'shadowLineStore'");
        target.shadowLine = Utils.findRequiredView(source, R.id.a3j, "field 'shadowLine'");
        target.mViewPager = Utils.castView(Utils.findRequiredView(source, R.id.acp, "field 'mViewPager'"), R.id.acp, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        StickerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mPageIndicator = null;
            target.mBtnApply = null;
            target.btnStore = null;
            target.shadowLineStore = null;
            target.shadowLine = null;
            target.mViewPager = null;

            // The listener holds the target, so it is detached here along with the field.
            applyButtonView.setOnClickListener(null);
            applyButtonView = null;
        }
    }
}
