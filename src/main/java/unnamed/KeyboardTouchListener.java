package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

/**
 * Touch on the text field while a panel replaces the keyboard: brings the keyboard back and hides
 * the panel. The touch itself goes on to the field.
 */
public class KeyboardTouchListener implements View.OnTouchListener {

    private final View panelLayout;

    public KeyboardTouchListener(View panelLayout) {
        this.panelLayout = panelLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && panelLayout != null
                && panelLayout.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.showKeyboard(panelLayout, v);
        }
        return false;
    }
}
