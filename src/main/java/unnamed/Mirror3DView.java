package unnamed;

/** The 3D mirror page as its presenter sees it. */
public interface Mirror3DView extends CollageEditView {
}
