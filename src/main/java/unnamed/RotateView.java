package unnamed;

/**
 * View of the rotate panel (free rotation, 90 degree turns, zoom and nudging of a cell photo).
 */
public interface RotateView extends CollageEditView {

    void setZoomInEnabled(boolean enabled);

    void setZoomOutEnabled(boolean enabled);
}
