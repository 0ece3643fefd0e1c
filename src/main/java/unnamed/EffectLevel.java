package unnamed;

/**
 * Strength level of a filter effect; {@link #value} is what FilterProperty stores (0..2).
 */
public enum EffectLevel {
    LEVEL_1(0),
    LEVEL_2(1),
    LEVEL_3(2);

    public final int value;

    EffectLevel(int value) {
        this.value = value;
    }
}
