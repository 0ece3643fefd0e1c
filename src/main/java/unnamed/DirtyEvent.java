package unnamed;

/**
 * Posted on the EventBus when a brush layer's unsaved-changes state may have changed.
 */
public class DirtyEvent {
    public final boolean changed;

    public DirtyEvent(boolean changed) {
        this.changed = changed;
    }
}
