package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/** The label images offered in the text colour panel's label mode. */
public class GradientPalette {
    public static final List<LabelImage> PALETTE = new ArrayList<>(Arrays.asList(
            new LabelImage(0, R.drawable.pattern_gradient_14),
            new LabelImage(1, R.drawable.pattern_gradient_23),
            new LabelImage(2, R.drawable.pattern_basic_001),
            new LabelImage(3, R.drawable.pattern_h1_08)
    ));
}
