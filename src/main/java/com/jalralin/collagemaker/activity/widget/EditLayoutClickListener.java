/*
 * Handles a click on the edit layout by closing open editing panels in ImageEditActivity, unless a
 * doodle, mosaic brush or rotate tool is showing. The activity is reached through the layout's
 * needRemoveFragmentListener, so a layout without that listener ignores clicks.
 */
package com.jalralin.collagemaker.activity.widget;

import android.view.View;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;

import unnamed.FragmentStackUtils;
import unnamed.FragmentUtils;
import unnamed.ImageEditView;

public class EditLayoutClickListener implements View.OnClickListener {
    public final EditLayoutView editLayout;

    public EditLayoutClickListener(EditLayoutView editLayout) {
        this.editLayout = editLayout;
    }

    @Override
    public void onClick(View v) {
        EditLayoutView.NeedRemoveFragmentListener listener = this.editLayout.needRemoveFragmentListener;
        if (listener != null) {
            // The registered listener must be the activity itself; any other implementation makes
            // this cast throw ClassCastException.
            ImageEditActivity activity = (ImageEditActivity) listener;
            // Ignore clicks while a drawing or rotate tool is open
            if (!FragmentStackUtils.isShowing(activity, ImageDoodleFragment.class)
                    && !FragmentStackUtils.isShowing(activity, ImageMosaicBrushFragment.class)
                    && !FragmentStackUtils.isShowing(activity, ImageRotateFragment.class)) {
                // The collage panel is closed only when it is on the fragment stack, can also be
                // found, and the tools menu exists, so setBtnSelected is never called on a null
                // menu.
                if (FragmentStackUtils.isShowing(activity, ImageCollageFragment.class)
                        && FragmentUtils.findFragment(activity, ImageCollageFragment.class) != null
                        && activity.mEditToolsMenu != null) {
                    activity.removeFragment(ImageCollageFragment.class);
                    activity.mEditToolsMenu.setBtnSelected(null);
                }
                // The text panel is removed, the selection cleared and the nudge/zoom repeat state
                // reset on every accepted click, whether or not the collage panel was open.
                FragmentUtils.removeFragment(activity, ImageTextFragment.class);
                activity.hideCollageMenu(true);
                ((ImageEditView) activity.mPresenter).resetState();
            }
        }
    }
}
