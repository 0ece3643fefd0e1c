package unnamed;

/** View of the grid editor's background panels (colour, pattern, blur and the background list). */
public interface ImageBackgroundView extends CollageEditView {
}
