/*
 * Panel that bends the selected text item with a centred seek bar. A bar position of p sets the
 * item's curve to p * 20, and the reset button sets the curve back to 0. Both paths call
 * notifyLayoutChanged(1) after the change. With no text item selected the panel shows the bar but
 * attaches no listener.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.widget.CenterSeekBar;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BaseEditFragment;
import unnamed.BaseMvpPresenter;
import unnamed.CurveTextPanelPresenter;
import unnamed.ItemUtils;
import unnamed.TextItem;

public class CurveTextPanel extends BaseEditFragment {


    @BindView(R.id.a27)
    public CenterSeekBar sbCurve;

    @OnClick({R.id.ep})
    public void onClick(View view) {
        TextItem item;
        switch (view.getId()) {
            case R.id.ep:
                // Resets only when there is a selected item whose curve is not already 0, so a
                // second click does nothing.
                if ((item = ItemUtils.getSelectedTextItem()) != null && item.curve != 0) {
                    item.setCurve(0);
                    sbCurve.setProgress(0);
                    notifyLayoutChanged(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cm;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener drops the anonymous class that holds this fragment once the view
        // is gone.
        sbCurve.listener = null;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new CurveTextPanelPresenter();
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isAutoDismiss() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        sbCurve.centered = true;
        sbCurve.invalidate();
        TextItem textItem = ItemUtils.getSelectedTextItem();
        // Returning here leaves the bar with no listener, so moving it changes nothing.
        if (textItem == null) {
            return;
        }
        int curveProgress = textItem.curve;
        // The curved flag is set only when the magnitude is above 20: 40 sets it and 20 does not.
        textItem.curved = Math.abs(curveProgress) > 20;
        // Integer division truncates toward zero, so a curve of 70 shows as 3 and -70 as -3.
        sbCurve.setProgress(curveProgress / 20);
        Log.e("CurveTextPanel", "onViewCreated: curveProgress" + curveProgress);
        sbCurve.listener = new CenterSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // The selected item is looked up again on each change instead of using the one
                // captured above.
                TextItem textItem = ItemUtils.getSelectedTextItem();
                if (sbCurve == null || textItem == null) {
                    return;
                }
                // Snap small offsets back to the centre
                if (Math.abs(progress) <= 3) {
                    sbCurve.setProgress(0);
                }
                // Position 5 gives a curve of 100.
                textItem.setCurve(progress * 20);
                notifyLayoutChanged(1);
            }
        };
    }
}
