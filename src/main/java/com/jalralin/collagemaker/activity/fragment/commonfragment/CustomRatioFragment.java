/*
 * Builds the dialog in code: two number fields around a colon, with Cancel and OK. On OK each
 * field is parsed and limited to 1..100. Only when both pass are the values sent, as floats, to
 * each listener field that is set, so a caller may set either listener or both.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog asking for a custom aspect ratio as two whole numbers (width : height). A valid entry is
 * reported to the listener that is set.
 */
public class CustomRatioFragment extends DialogFragment {
    public static final String TAG = "CustomRatioFragment";
    /**
     * Largest accepted value for either side. It also forms the hint shown in each field.
     */
    private static final int MAX_VALUE = 100;

    public interface RatioListener {
        void onRatioChanged(float ratioX, float ratioY);
    }

    public interface RatioPickListener {
        void onCustomRatioPicked(float ratioX, float ratioY);
    }

    public RatioListener ratioListener;
    public RatioPickListener ratioPickListener;

    /**
     * Skips showing when there is no manager or its state is already saved, since committing the
     * dialog then would throw an IllegalStateException.
     */
    public void showDialog(FragmentManager manager) {
        if (manager != null && !manager.isStateSaved()) {
            show(manager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText widthInput = newInput();
        final EditText heightInput = newInput();
        TextView colon = new TextView(requireContext());
        colon.setText(" : ");
        LinearLayout row = new LinearLayout(requireContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // 24dp in pixels, for example 72 at density 3.0. The top padding is half of it and the
        // bottom has none.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, 0);
        // Width 0 with weight 1 on both fields splits the row's free space equally around the
        // colon.
        row.addView(widthInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(colon);
        row.addView(heightInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return new AlertDialog.Builder(requireContext())
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int x = parse(widthInput);
                        int y = parse(heightInput);
                        // Rejects zero and negatives. Because parse already turns bad text and
                        // values above 100 into 0, an entry of 4 and 150 closes the dialog without
                        // notifying anyone.
                        if (x > 0 && y > 0) {
                            notifyRatio(x, y);
                        }
                    }
                })
                .create();
    }

    private EditText newInput() {
        EditText input = new EditText(requireContext());
        // A plain number keyboard without the signed flag; parse still checks the text itself.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setHint("1-" + MAX_VALUE);
        return input;
    }

    /**
     * Returns 0 for empty or non-integer text and for values above MAX_VALUE, so "150" gives 0 and
     * " 16 " gives 16 after trimming. Negative text keeps its value, and the caller rejects it.
     */
    private static int parse(EditText input) {
        try {
            int value = Integer.parseInt(input.getText().toString().trim());
            return value > MAX_VALUE ? 0 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void notifyRatio(float x, float y) {
        if (ratioListener != null) {
            ratioListener.onRatioChanged(x, y);
        }
        if (ratioPickListener != null) {
            ratioPickListener.onCustomRatioPicked(x, y);
        }
    }
}
