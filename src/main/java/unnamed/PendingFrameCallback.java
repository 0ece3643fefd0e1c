package unnamed;

/** The frame list (FrameFragment) as its presenter sees it. */
public interface PendingFrameCallback extends CollageEditView {
    /** Redraws the list entry of the frame named str (download state changed). */
    void refreshFrameItem(String str);

    /** A frame was applied: remembers it when it is locked for this user. */
    void updatePendingFrame(ShapeBean shapeBean);
}
