package unnamed;

import java.util.ArrayList;

import photogridmaker.photocollage.photogrid.R;

/**
 * The pattern fills listed after the plain colours in the colour pickers. Each model's resId is
 * the pattern's drawable resource.
 */
public class GradientStore {
    public static final ArrayList<GradientBase> models = new ArrayList<>();

    static {
        int[] patterns = {R.drawable.pattern_gradient_14, R.drawable.pattern_gradient_23,
                R.drawable.pattern_basic_001, R.drawable.pattern_h1_08};
        for (int i = 0; i < patterns.length; i++) {
            DrawableModel model = new DrawableModel();
            model.position = i;
            model.resId = patterns[i];
            models.add(model);
        }
    }
}
