package unnamed;

/** View of the grid editor's ratio panel. */
public interface RatioSelectListener extends CollageEditView {
}
