/*
 * When subscribed, switches the fragment's cutout view to free-style mode, loads the source image
 * into it, and emits whether the load succeeded. The view width, height and eraser mode are set
 * before loadImage is called. The restored-state flag is passed for both of loadImage's boolean
 * flags.
 */
package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;

import java.util.ArrayList;

public final class CutoutApplyCallback implements io.reactivex.ObservableOnSubscribe<Boolean> {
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
	public final void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) {
		ImageCutoutFragment fragment = this.fragment;
		int viewWidth = this.viewWidth;
		int viewHeight = this.viewHeight;
		ImageSource source = this.source;
		fragment.cutoutView.setIsFreeStyleModel(true);
		fragment.cutoutView.setViewWidth(viewWidth);
		fragment.cutoutView.setViewHeight(viewHeight);
		fragment.cutoutView.setEraserMode(fragment.eraserActive);
		boolean loaded = fragment.cutoutView.loadImage(source.getPath(), fragment.hasRestoredState, fragment.hasRestoredState);
		CutoutEditorView editorView = fragment.cutoutView;
		ArrayList<BlendPath> blendPaths = editorView.blendPaths;
		// Blend paths left on the editor after loading are cleared; a null or empty list is left
		// as it is.
		if (blendPaths != null && !blendPaths.isEmpty()) {
			editorView.clearPaths();
		}

		Boolean result = loaded;
		// Emits exactly one value and then completes.
		emitter.onNext(result);
		emitter.onComplete();
	}
}
