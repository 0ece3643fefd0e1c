package unnamed;

/**
 * EventBus message about the background (or a background-like panel state). {@link #type} tells
 * the sender: 1 a background was applied, 2 a purchase restore finished, 4 the cutout background
 * step closed, 5 a tool panel is enabled or disabled ({@link #enabled}).
 */
public class BackgroundChangedEvent {
    public int type;
    public boolean enabled;
    public boolean showHint;

    public BackgroundChangedEvent(int type) {
        this.type = type;
    }

    /** True when a background was actually applied. */
    public boolean isChanged() {
        return type == 1;
    }
}
