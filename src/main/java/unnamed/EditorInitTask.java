package unnamed;

import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;

/**
 * Off the main thread, when the cutout background step opens: builds the editor's cut-out picture
 * so the step shows the cut-out over its background, then redraws the editor.
 */
public class EditorInitTask implements Runnable {
    private final CutoutEditorView editorView;

    public EditorInitTask(CutoutEditorView editorView) {
        this.editorView = editorView;
    }

    @Override
    public void run() {
        if (editorView == null) {
            return;
        }
        editorView.createCutoutedBitmap();
        editorView.postInvalidate();
    }
}
