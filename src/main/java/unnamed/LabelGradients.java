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
        GRADIENTS.add(new GradientModel(R.drawable.pattern_gradient_14, GradientDrawable.Orientation.LEFT_RIGHT));
        GRADIENTS.add(new GradientModel(R.drawable.pattern_gradient_23, GradientDrawable.Orientation.TL_BR));
    }
}
