package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.widget.NewFeatureHintView;

/** A tap on a new-feature hint: the hint is dismissed for good and its listener told. */
public class HintClickListener implements View.OnClickListener {
    private final NewFeatureHintView hintView;
    /** Where the hint sits (2: the cutout tool's save button); kept for the listener's sake. */
    public final int kind;

    public HintClickListener(NewFeatureHintView hintView, int kind) {
        this.hintView = hintView;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        hintView.dismiss();
        if (hintView.hintClickListener != null) {
            hintView.hintClickListener.onHintClick(v);
        }
    }
}
