package unnamed;

import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The label gradients of the text colour panel. An item's imageState is an index into
 * {@link #GRADIENTS}.
 */
public class LabelGradients {
    public static final List<GradientBase> GRADIENTS = new ArrayList<>();

    static {
        GRADIENTS.add(new GradientModel(R.drawable.pattern_gradient_14, GradientDrawable.Orientation.LEFT_RIGHT, 0xFFFFD3A5, 0xFFFD6585));
        GRADIENTS.add(new GradientModel(R.drawable.pattern_gradient_23, GradientDrawable.Orientation.TL_BR, 0xFFA1C4FD, 0xFFC2E9FB));
    }
}
