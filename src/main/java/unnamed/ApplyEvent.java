package unnamed;

/** Posted on the EventBus when the layout screen's gallery applies its photos to the layout. */
public class ApplyEvent {
}
