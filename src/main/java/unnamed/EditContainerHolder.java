package unnamed;

/**
 * The editor container the free editor left open while the picker adds photos; null when none.
 */
public final class EditContainerHolder {
    public static EditContainer current;

    private EditContainerHolder() {
    }
}
