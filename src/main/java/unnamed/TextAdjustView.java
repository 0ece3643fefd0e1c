package unnamed;

/** View of the text adjust panel (size, spacing, alignment, shadow). */
public interface TextAdjustView extends BaseView {

    void requestRender();
}
