package unnamed;

/** View side of the batch editor's background panel (BatchBackgroundFragment). */
public interface BatchBackgroundView {
    /** Redraws the batch cards after their backgrounds changed. */
    void requestRender();
}
