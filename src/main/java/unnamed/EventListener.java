package unnamed;

/** Listens for events. */
public interface EventListener {
  /**
   * Receives each Event delivered to this listener.
   */
  void accept(Event event);
}
