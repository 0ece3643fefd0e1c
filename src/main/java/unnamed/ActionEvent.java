package unnamed;

/**
 * EventBus event posted by the editors' undo/redo history. type is a bit set: bit 0 = undo
 * available, bit 1 = redo available (0 none, 1 undo, 2 redo, 3 both).
 */
public class ActionEvent {
    public final int type;

    public ActionEvent(int type) {
        this.type = type;
    }
}
