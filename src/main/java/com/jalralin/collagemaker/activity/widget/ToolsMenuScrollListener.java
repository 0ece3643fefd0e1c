/*
 * Hides the grid add layout in ImageEditActivity on every scroll change of the tools menu,
 * whatever its direction or distance.
 */
package com.jalralin.collagemaker.activity.widget;

import android.view.View;

import com.jalralin.collagemaker.activity.ImageEditActivity;

import unnamed.ToolsMenuScrollCallback;

public class ToolsMenuScrollListener implements View.OnScrollChangeListener {
    public final EditToolsMenuLayout.OnScrollListener listener;

    public ToolsMenuScrollListener(EditToolsMenuLayout layout, EditToolsMenuLayout.OnScrollListener listener) {
        this.listener = listener;
    }

    /**
     * With a null listener, scrolling does nothing.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The listener must be a ToolsMenuScrollCallback whose activity is an ImageEditActivity.
        if (this.listener != null) {
            ((ImageEditActivity) ((ToolsMenuScrollCallback) this.listener).activity).showGridAddLayout(false);
        }
    }
}
