package unnamed;

/**
 * View of the border panel (corner radius and spacing of the collage cells).
 */
public interface BorderView extends CollageEditView {
}
