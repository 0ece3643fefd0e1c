package unnamed;

/** Posted on the EventBus when a tattoo was picked in the tattoo list. */
public class TattooChangedEvent {
}
