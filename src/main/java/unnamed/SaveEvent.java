package unnamed;

/** EventBus message asking the free editor to save the collage and go to its result page. */
public class SaveEvent {
}
