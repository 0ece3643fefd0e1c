package unnamed;

/** Result of a notch measurement: whether the screen has a cutout at the top, and its height. */
public class NotchInfo {
    public boolean hasNotch;
    public int notchHeight;
}
