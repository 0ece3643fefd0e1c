/*
 * Vertical container that inflates a title, a content view and a SpeedRecyclerView from one
 * layout. The constructor sizes the list once. Its width comes from GlItemUtils.getAspectRect and
 * its height from GlItemUtils.getCardMaxSize. A LinearLayoutManager then lays out its items
 * horizontally.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalralin.baseutils.widget.SpeedRecyclerView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.GlItemUtils;
import unnamed.Logger2;

public class BatchLayoutView extends LinearLayout {

  public TextView titleView;
  public SpeedRecyclerView recyclerView;
  public View contentView;

  public BatchLayoutView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    // Inflating with this view as the root attaches the layout's children directly to it. The
    // returned view is this layout, so the lookups below search the inflated tree.
    View view = LayoutInflater.from(context).inflate(R.layout.ar, this);
    contentView = view.findViewById(R.id.zz);
    titleView = (TextView) view.findViewById(R.id.zw);
    recyclerView = (SpeedRecyclerView) view.findViewById(R.id.a4m);
    float itemWidthScale = 1.0f;
    Rect cardDisplaySize = GlItemUtils.getCardMaxSize(context, itemWidthScale);
    Logger2.log("GlItemUtils", "cardDisplaySize-[width, height]=[" + cardDisplaySize.width() + ", "
        + cardDisplaySize.height());
    Rect MultiFitReallySize = GlItemUtils.getAspectRect(context, true);
    Logger2.log("GlItemUtils", "MultiFitReallySize-[width, height]=[" + MultiFitReallySize.width()
        + ", " + cardDisplaySize.height() + "]");
    Rect listParent = new Rect(0, 0, MultiFitReallySize.width(), cardDisplaySize.height());
    // The cast requires the list's parent in the inflated layout to be a FrameLayout. Any other
    // parent type makes this line throw ClassCastException.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)recyclerView
        .getLayoutParams();
    layoutParams.width = listParent.width();
    layoutParams.height = listParent.height();
    recyclerView.setLayoutParams(layoutParams);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
  }
}
