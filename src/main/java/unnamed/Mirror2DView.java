package unnamed;

/** The 2D mirror page as its presenter sees it. */
public interface Mirror2DView extends CollageEditView {
}
