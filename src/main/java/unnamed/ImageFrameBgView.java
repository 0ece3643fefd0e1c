package unnamed;

/** The frame's background panel (colour, pattern, gradient, blur) as its presenter sees it. */
public interface ImageFrameBgView extends CollageEditView {
}
