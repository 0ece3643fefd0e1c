package unnamed;

/**
 * Posted on the EventBus when the user confirms discarding the edits of the open tool panel.
 */
public class ResetEvent {
}
