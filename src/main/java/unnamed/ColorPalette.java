package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Colours of the text colour panel: the plain colours of the colour picker list and the
 * multi-colour sets a text can be painted with (one colour per letter, repeating).
 */
public class ColorPalette {

    /** A multi-colour set; shown as a gradient of its colours. */
    public static class Item extends ImageSelectAdapter.Entry {
        public final int[] colors;

        public Item(int... colors) {
            this.colors = colors;
        }
    }

    /** Plain colours of the colour picker list, in list order. */
    public static final Integer[] emptyIntegers = {
            0xFFFFFFFF, 0xFF000000, 0xFF4E4E4E, 0xFFBBBBBB, 0xFFCB1E22, 0xFFFF5A5F,
            0xFFFF4591, 0xFFFD696D, 0xFFFFAEA0, 0xFFFFBB00, 0xFFFFE521, 0xFFFFF391,
            0xFF5D19CD, 0xFF37D0E1, 0xFF2BA7B0, 0xFF22A4FF, 0xFF8A9EFF, 0xFF82D6EB,
            0xFFE446FF, 0xFF2FC194, 0xFF893BFF, 0xFFA2385F
    };

    public static final List<Item> PALETTE = new ArrayList<>(Arrays.asList(
            new Item(0xFFFF5A5F, 0xFFFFBB00, 0xFF2FC194, 0xFF22A4FF, 0xFF893BFF),
            new Item(0xFFFFD3A5, 0xFFFD6585),
            new Item(0xFFA1C4FD, 0xFFC2E9FB),
            new Item(0xFF84FAB0, 0xFF8FD3F4),
            new Item(0xFFFA709A, 0xFFFEE140),
            new Item(0xFF667EEA, 0xFF764BA2),
            new Item(0xFF000000, 0xFFFFFFFF),
            new Item(0xFFFF4591, 0xFFFFE521, 0xFF37D0E1)
    ));
}
