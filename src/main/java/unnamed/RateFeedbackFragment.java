/*
 * Builds the prompt's view in code: a translucent full-area column holding a message and two
 * buttons. Each button first notifies the optional listener, then opens either the rating dialog
 * or FeedbackActivity for a result. It also pops the fragment off its manager's back stack. The
 * listener may be null. Activity actions are skipped when the fragment is no longer attached to an
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.activity.FeedbackActivity;

import photogridmaker.photocollage.photogrid.R;

/**
 * The "do you like the app?" prompt of the result page: yes leads to the rate dialog, no to the
 * feedback screen, whose result comes back to the activity under request code 18. Either answer
 * closes the prompt.
 */
public class RateFeedbackFragment extends Fragment {
    /**
     * Set by the host before the user answers. When it is null, only the built-in actions run.
     */
    public RateFeedbackListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // ARGB colour: black with alpha 0xB3, about 70% opaque, dimming the screen behind the
        // prompt.
        root.setBackgroundColor(0xB3000000);
        // Taps outside the buttons stay in the prompt.
        root.setClickable(true);
        TextView message = new TextView(inflater.getContext());
        message.setText(R.string.f_);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        Button rate = new Button(inflater.getContext());
        rate.setText(android.R.string.yes);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStack is asynchronous, so the fragment is still attached while the rest
                // of this click runs and getActivity can still be used.
                close();
                if (listener != null) {
                    listener.onRate();
                }
                // Guards against a click arriving after the fragment was detached.
                if (getActivity() != null) {
                    PurchaseChecker.showRating(getActivity());
                }
            }
        });
        root.addView(rate);
        Button feedback = new Button(inflater.getContext());
        feedback.setText(android.R.string.no);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFeedback();
                }
                if (getActivity() != null) {
                    // Started from the activity, not the fragment, so the result reaches the
                    // activity's onActivityResult with code 18.
                    getActivity().startActivityForResult(new Intent(getActivity(), FeedbackActivity.class), 18);
                }
                close();
            }
        });
        root.addView(feedback);
        return root;
    }

    private void close() {
        // A detached fragment has no manager to pop from, so close does nothing then.
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
