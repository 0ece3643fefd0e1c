package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;

import java.util.ArrayList;

/**
 * Sets up the cutout editor view, loads the image, then emits whether loading succeeded and
 * completes.
 */
public final class CutoutApplyCallback implements BitmapEmitter {
	public final ImageCutoutFragment fragment;
	public final int viewWidth;
	public final int viewHeight;
	public final ImageSource source;

	public CutoutApplyCallback(ImageCutoutFragment fragment, int viewWidth, int viewHeight, ImageSource source) {
		this.fragment = fragment;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.source = source;
	}

	@Override
	public final void emit(Emitter emitter) {
		ImageCutoutFragment fragment = this.fragment;
		int viewWidth = this.viewWidth;
		int viewHeight = this.viewHeight;
		ImageSource source = this.source;
		fragment.cutoutEditorView.setIsFreeStyleModel(true);
		fragment.cutoutEditorView.setViewWidth(viewWidth);
		fragment.cutoutEditorView.setViewHeight(viewHeight);
		fragment.cutoutEditorView.setEraserMode(fragment.eraserMode);
		boolean loaded = fragment.cutoutEditorView.loadImage(source.getPath(), fragment.hasRestoredState, fragment.isInitialized);
		CutoutEditorView editorView = fragment.cutoutEditorView;
		ArrayList<BlendPath> blendPaths = editorView.blendPaths;
		// Paths left from earlier work are cleared after the load, so the new image starts without
		// them. A null or empty list is left alone.
		if (blendPaths != null && !blendPaths.isEmpty()) {
			editorView.clearPaths();
		}

		Boolean result = loaded;
		// Emits exactly one value and then completes. The emitter must be an
		// ObservableCreate.CreateEmitter.
		ObservableCreate.CreateEmitter createEmitter = (ObservableCreate.CreateEmitter) emitter;
		createEmitter.onNext(result);
		createEmitter.onComplete();
	}
}
