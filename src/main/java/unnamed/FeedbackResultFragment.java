/*
 * A full-screen translucent thank-you panel that show adds over a container of the activity;
 * tapping anywhere on it removes it through FragmentUtils by its class.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** A short "thank you" panel shown after feedback was sent; a tap closes it. */
public class FeedbackResultFragment extends Fragment {

    /** Adds the panel over containerId of activity. */
    public static void show(AppCompatActivity activity, int containerId) {
        FragmentUtils.addFragment(activity, FeedbackResultFragment.class, null, containerId, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code, with no layout file: a centred white label on a dark overlay
        // that is about 80% opaque.
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xCC000000);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18f);
        view.setText("Thank you for your feedback!");
        // Being clickable, the panel takes taps itself, so they don't reach the views under it.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, and instanceof then fails,
                // so a late tap does nothing.
                if (getActivity() instanceof AppCompatActivity) {
                    FragmentUtils.removeFragment((AppCompatActivity) getActivity(), FeedbackResultFragment.class);
                }
            }
        });
        return view;
    }
}
