package unnamed;

/** Posted on the EventBus to close the layout picker (LayoutActivity finishes on it). */
public class FinishEvent {
}
