/*
 * RelativeLayout whose content comes from inflating R.layout.au into itself at construction, with
 * no further setup in code.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import photogridmaker.photocollage.photogrid.R;

public class BatchToolsMenuLayout extends RelativeLayout {
  public BatchToolsMenuLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.au, this);
  }
}
